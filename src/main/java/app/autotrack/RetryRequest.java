package app.autotrack;

import com.reyun.solar.engine.network.MessageAdapter;

import network.stack.NetworkStackManager;

import org.json.JSONObject;

public class RetryRequest extends JsonRequest {

    public NetworkStackManager listener;
    public volley.RetryPolicy retryPolicy;

    public RetryRequest(JSONObject requestBody, MessageAdapter.ErrorListener errorListener, MessageAdapter.Listener listener) {
        super(requestBody, errorListener, listener);
    }

    public void setListener(NetworkStackManager listener) {
        this.listener = listener;
    }

    @Override
    public volley.RetryPolicy getRetryPolicy(){
        if(retryPolicy == null){
            retryPolicy = new volley.DefaultRetryPolicy(2500,
                    0, 1.0F);
        }
        return retryPolicy;
    }

    @Override
    public NetworkStackManager getListener() {
        return listener;
    }

}
