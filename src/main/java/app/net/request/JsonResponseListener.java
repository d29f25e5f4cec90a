package app.net.request;

import remoteconfig.ResultCallback;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;

import org.json.JSONObject;

/**
 * Forwards a successful JSON response to the remote config service, tagged with the key of the
 * request it answers.
 */
public final class JsonResponseListener implements Response.Listener {
    public final RemoteConfigService remoteConfigService;
    public final String requestKey;
    public final ResultCallback resultCallback;

    public JsonResponseListener(RemoteConfigService remoteConfigService, ResultCallback resultCallback, String requestKey) {
        this.remoteConfigService = remoteConfigService;
        this.requestKey = requestKey;
        this.resultCallback = resultCallback;
    }

    /**
     * Called when a response is received.
     *
     * @param response JSONObject body of the response
     * @param request  Request from which the response has been created
     */
    @Override
    public final void onResponse(Object response, Request request) {
        // The cast requires the parsed response to be a JSONObject, as JsonRequest produces; any
        // other type throws ClassCastException.
        RemoteConfigService.deliverResponse(this.remoteConfigService, this.resultCallback, this.requestKey, (JSONObject) response, request);
    }
}
