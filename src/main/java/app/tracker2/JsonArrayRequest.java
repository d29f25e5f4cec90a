/*
 * Sends a JSON array of events as the request body and parses the reply as one JSON object. The
 * body bytes are built from the array on first use and cached. Headers and params come from their
 * setters and are returned unchanged, possibly null. Requests run on SolarEngineCore's event
 * stack. A parsed reply reaches deliverResponse, which passes the object and this request to the
 * listener.
 */
package app.tracker2;

import network.stack.DefaultRetryPolicy;
import network.base.NetworkResponse;
import network.base.RetryPolicy;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;

import java.io.IOException;
import java.util.Map;

import network.stack.HttpHeaderParser;
import network.stack.NetworkStackManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.autotrack.SolarEngineCore;

public class JsonArrayRequest extends Request {
    public final JSONArray events;

    public final Response.Listener listener;
    public Priority priority;
    public byte[] bodyBytes;
    public Map headers;
    public Map params;
    public volatile RetryPolicy retryPolicy;

    public JsonArrayRequest(JSONArray events, Response.ErrorListener errorListener, Response.Listener listener) {
        super(errorListener);
        this.events = events;
        // Requests start at NORMAL priority; the field is public, so callers may change it before
        // queuing.
        priority = Priority.NORMAL;
        this.listener = listener;
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

    @Override
    public Map getParams() {
        return params;
    }

    @Override
    public void deliverResponse(Object obj) {
        notifyListener((JSONObject) obj);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        try {
            if (response.data == null) {
                // A reply with no body becomes a ParseError wrapping an IOException, so it takes
                // the error path, not the success path with an empty object.
                return Response.error(new ParseError(new IOException("The server returns empty data")));
            }
            // The charset comes from the reply's headers and falls back to utf-8 when none is
            // declared.
            String resultString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(resultString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as a body that is a JSON array or plain text that JSONObject
            // cannot parse, is wrapped in a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    public void notifyListener(JSONObject jsonObject) {
        if (listener != null)
            listener.onResponse(jsonObject, this);
    }

    public void setHeaders(Map map) {
        headers = map;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Double-checked locking: the volatile field makes a finished policy visible to other
        // threads, and the class-wide lock lets only one caller build it.
        if (retryPolicy == null) {
            synchronized (JsonArrayRequest.class) {
                if (retryPolicy == null) {
                    // Built once with 2500, 4 and 1.0F, then the same instance is returned on
                    // every later call.
                    retryPolicy = new DefaultRetryPolicy(2500, 4, 1.0F);
                }
            }
        }
        return retryPolicy;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setParams(Map map) {
        params = map;
    }

    @Override
    public NetworkStackManager getStackManager() {
        return SolarEngineCore.getInstance().getEventStack();
    }

    @Override
    public byte[] getBody() {
        if (bodyBytes == null) {
            // String.getBytes() uses the platform default charset. With null events, bodyBytes
            // stays null, so this check repeats on each call.
            bodyBytes = events == null ? null : events.toString().getBytes();
        }
        return bodyBytes;
    }
}
