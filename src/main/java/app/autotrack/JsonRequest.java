/*
 * Network request that posts a JSON body and parses the reply into a JSONObject. Construction
 * starts timing. parseNetworkResponse decodes the bytes with the header charset, falling back to
 * utf-8, and records the response time. deliverResponse then passes the parsed object to
 * notifyListener, which stops timing and forwards the object and this request to the listener.
 */
package app.autotrack;

import app.threads.SdkLogger;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;

import network.base.NetworkResponse;
import network.stack.HttpHeaderParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>构造网络请求
 */
public abstract class JsonRequest extends Request {
    public final Response.Listener listener;
    public final JSONObject json; // post参数
    public Request.Priority priority = Priority.NORMAL;
    public byte[] body;
    public Map headers;
    public Map params;
    /**
     * Stays -1 until parseNetworkResponse copies the response's time, and remains -1 if parsing
     * never runs.
     */
    public long responseTime = -1;

    public JsonRequest(JSONObject json, Response.ErrorListener errorListener, Response.Listener listener) {
        super(errorListener);
        this.json = json;
        this.listener = listener;
        startTiming();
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
    public void deliverResponse(Object response) {
        // The cast holds because a successful parseNetworkResponse always wraps a JSONObject.
        notifyListener((JSONObject) response);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            responseTime = response.responseTime;
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            SdkLogger.logThrowable("SERequestUtil", "parseNetworkResponse Exception", e);
            return Response.error(new ParseError(e));
        }
    }

    public void notifyListener(JSONObject jsonObject) {
        stopTiming();
        if (listener != null) {
            listener.onResponse(jsonObject, this);
        }
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public byte[] getBody() {
        // The serialized JSON is cached on the first call, so later changes to json are not sent.
        // With a null json, body stays null and this line runs again on every call.
        if (body == null)
            body = json == null ? null : json.toString().getBytes();
        return body;
    }
}
