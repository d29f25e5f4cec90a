/*
 * A JsonRequest whose retry policy and network stack are made lazily and cached in public fields.
 * Each getter builds its default only while its field is still null.
 */
package app.autotrack;

import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import network.stack.NetworkStackManager;

import org.json.JSONObject;

import network.stack.DefaultRetryPolicy;
import network.base.RetryPolicy;

/**
 * JSON request whose retry policy and network stack are each built on first use and then reused by
 * later calls.
 */
public class DeeplinkRequest extends JsonRequest {

    public NetworkStackManager requestConfig;
    public RetryPolicy retryPolicy;

    /**
     * The listeners are passed to JsonRequest in the order error listener, then success listener.
     */
    public DeeplinkRequest(JSONObject requestBody, Response.Listener listener, Response.ErrorListener errorListener) {
        super(requestBody, errorListener, listener);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A policy assigned to the public field before the first call takes the place of this
        // default.
        if(retryPolicy == null){
            retryPolicy = new DefaultRetryPolicy(
                    1000,
                    1,
                    1.0F);
        }
        return retryPolicy;
    }

    @Override
    public NetworkStackManager getStackManager() {
        // A config assigned to the public field before the first call takes the place of this
        // default stack.
        if(requestConfig == null){
            // The stack comes from createHttpStack(6, 1000) and is added with the flag true. The
            // built manager is kept in requestConfig, so every later call returns that same
            // object.
            requestConfig = new NetworkStackManager.StackBuilder().addNetworkStack(
                    SolarEngineUtils.createHttpStack(
                            6,
                            1000
                    ),true).build();
        }
        return requestConfig;
    }
}
