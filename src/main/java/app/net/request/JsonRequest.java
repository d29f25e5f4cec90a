/*
 * Sends a JSON object as the request body and parses the reply into a JSONObject that is handed to
 * an optional listener. The body bytes, retry policy and network stack manager are each built on
 * first use and then cached in fields. The stack manager holds an HTTP stack and, when one can be
 * created, a TCP stack, with the socket-enabled setting deciding the flag each receives.
 */
package app.net.request;

import app.threads.ClientUtils;
import app.threads.SdkLogger;

import network.stack.DefaultRetryPolicy;
import network.base.NetworkResponse;
import network.base.RetryPolicy;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.Map;

import network.stack.HttpHeaderParser;
import network.stack.NetworkStackManager;

import setting.SettingManager;

import org.json.JSONObject;

/**
 * Request that sends a JSON body and parses the response as JSON.
 */
public class JsonRequest extends Request {
    public final Priority priority = Priority.NORMAL;
    public Map params;
    public Map headers;
    public final JSONObject requestBody;
    public final Response.Listener listener;
    public byte[] body;
    public NetworkStackManager stackManager;
    public volatile RetryPolicy retryPolicy;
    /**
     * Stays -1 until parseNetworkResponse decodes the body text; it is set before the JSONObject
     * is built, so it is recorded even when JSON parsing fails.
     */
    public int statusCode = -1;

    public JsonRequest(JSONObject requestBody, Response.ErrorListener errorListener, Response.Listener listener) {
        super(errorListener);
        this.requestBody = requestBody;
        this.listener = listener;
    }


    @Override
    public Map getParams() {
        return params;
    }

    @Override
    public Map getHeaders() {
        return headers;
    }

    @Override
    public void deliverResponse(Object response) {
        notifyListener((JSONObject) response);
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the response headers, defaulting to utf-8; any
            // exception, including malformed JSON, becomes a ParseError response.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            statusCode = response.statusCode;
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            SdkLogger.logThrowable("SERequestUtil", "parseNetworkResponse Exception", e);
            return Response.error(new ParseError(e));
        }
    }

    public void notifyListener(JSONObject jsonObject) {
        if (listener != null) {
            listener.onResponse(jsonObject, this);
        }
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        if (retryPolicy == null) {
            // Double-checked locking on the class lock; the volatile field makes the policy built
            // here visible to other threads.
            synchronized (JsonRequest.class) {
                if (retryPolicy == null) {
                    retryPolicy = new DefaultRetryPolicy(2500, 4, 1f);
                }
            }
        }
        return retryPolicy;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    @Override
    public NetworkStackManager getStackManager() {
        if (ClientUtils.isNotNull(stackManager)) {
            return stackManager;
        }
        boolean isPrimary = SolarEngineUtils.isSocketEnabled();
        // Settings are read in seconds and multiplied to milliseconds, e.g. a tcpTimeout of 15
        // gives 15000.
        int ruleTimeout = SettingManager.getInstance().getSettingInt("ruleTimeout", 60) * 1000;
        int tcpTimeout = SettingManager.getInstance().getSettingInt("tcpTimeout", 30) * 1000;
        // Fall back to the defaults for non-positive timeouts
        ruleTimeout = ruleTimeout <= 0 ? 60 * 1000 : ruleTimeout;
        tcpTimeout = tcpTimeout <= 0 ? 30 * 1000 : tcpTimeout;

        NetworkStackManager.StackBuilder stackBuilder = new NetworkStackManager.StackBuilder();
        NetworkStackManager.NetworkStack ruleStack = SolarEngineUtils.createHttpStack(5, ruleTimeout);
        NetworkStackManager.NetworkStack tcpStack = SolarEngineUtils.createTcpStack(5, tcpTimeout);
        // Without a TCP stack the HTTP stack always gets true; otherwise the two stacks receive
        // opposite flags from isSocketEnabled.
        if (ClientUtils.isNotNull(tcpStack)) {
            stackManager = stackBuilder.addNetworkStack(ruleStack, !isPrimary)
                    .addNetworkStack(tcpStack, isPrimary).build();
        } else {
            stackManager = stackBuilder.addNetworkStack(ruleStack, true).build();
        }
        return stackManager;
    }

    @Override
    public byte[] getBody() {
        if (body == null) {
            // Serialized once from toString with the platform default charset; a null requestBody
            // leaves the cache null, so this check runs again on every call.
            body = requestBody == null ? null : requestBody.toString().getBytes();
        }
        return body;
    }
}
