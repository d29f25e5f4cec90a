/*
 * Bridges a network error callback to the remote config service by holding the service, request
 * key and result callback captured at construction.
 */
package app.net.request;

import remoteconfig.ResultCallback;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

public final class ErrorResponseListener implements Response.ErrorListener {
    public final RemoteConfigService remoteConfigService;
    public final String requestKey;
    public final ResultCallback resultCallback;

    public ErrorResponseListener(RemoteConfigService remoteConfigService, String requestKey, ResultCallback resultCallback) {
        this.remoteConfigService = remoteConfigService;
        this.requestKey = requestKey;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError, Request request) {
        // Passes the captured fields plus the error and failed request to the static handler, so
        // each listener instance serves one keyed request.
        RemoteConfigService.onRequestError(this.remoteConfigService, this.requestKey, this.resultCallback, volleyError, request);
    }
}
