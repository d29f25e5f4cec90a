/*
 * A JSON request that hands the network layer the NetworkStackManager set on it. getStackManager
 * returns null until setStackManager is called, which AttributionManager does before queueing.
 */
package app.autotrack;

import com.reyun.solar.engine.network.Response;

import network.stack.NetworkStackManager;

import org.json.JSONObject;

public class RetryRequest extends JsonRequest {

    public NetworkStackManager stackManager;
    public network.base.RetryPolicy retryPolicy;

    public RetryRequest(JSONObject requestBody, Response.ErrorListener errorListener, Response.Listener listener) {
        super(requestBody, errorListener, listener);
    }

    public void setStackManager(NetworkStackManager stackManager) {
        this.stackManager = stackManager;
    }

    @Override
    public network.base.RetryPolicy getRetryPolicy(){
        // Created on the first call and reused after that, unless the public field was assigned
        // first.
        if(retryPolicy == null){
            retryPolicy = new network.stack.DefaultRetryPolicy(2500,
                    0, 1.0F);
        }
        return retryPolicy;
    }

    @Override
    public NetworkStackManager getStackManager() {
        return stackManager;
    }

}
