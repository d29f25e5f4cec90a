/*
 * report stores the batch, wraps the JSON array body in a JsonArrayRequest and hands it to the
 * RequestManager. The request calls back into handleResponse or handleError, which report to the
 * listener by outcome. Every failure carries code 0, so the listener can tell failures apart only
 * by their message text. Each callback checks for a null listener, so outcomes that arrive before
 * setListener runs are dropped.
 */
package app.tracker2;

import app.threads.SdkLogger;

import request.RequestManager;
import network.base.NetworkResponse;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends one batch and reports the outcome to the listener. Only the batch from the latest report
 * call is kept, and callbacks read that field.
 */
public class BatchReporter {
    public EventBatch eventBatch;

    public EventBatchCallback listener;

    private void handleResponse(JSONObject jsonObject, Request request) {
        SdkLogger.logDebug("ReportManager", "report response: " + jsonObject.toString());
        // Any response with a "status" key counts as success, whatever its value.
        if (jsonObject.has("status")) {
            SdkLogger.logDebug("ReportManager", "report response status: " + jsonObject.optString("status", "unKnown status"));
            if (this.listener != null) {
                this.listener.onSuccess(this.eventBatch);
            }
        } else {
            SdkLogger.logDebug("ReportManager", "response status is not found, report failed");
            // transport type 2 is HTTP, any other type a socket
            String requestType = request.getCurrentStack() == null ? "unKnown" : (request.getCurrentStack().getType() == 2 ? "http" : "socket");
            if (this.listener != null) {
                // Here the server answered but gave no status; the message names the transport,
                // for example "response status is not found by http".
                this.listener.onFailure(this.eventBatch, 0, "response status is not found by " + requestType);
            }
        }
    }

    private void handleError(VolleyError error, Request request) {
        // The raw body bytes are logged as numbers through Arrays.toString, while the message
        // built below decodes them as text.
        SdkLogger.logDebug("ReportManager","report error: error name = " + error.getClass().getSimpleName() + " ,statusCode = " + (error.networkResponse == null ? "null" : error.networkResponse.statusCode) + " ,message = " + error.getMessage() + " ,response = " + (error.networkResponse == null ? "null" : Arrays.toString(error.networkResponse.data)));

        // Uses the same transport naming as handleResponse: type 2 is http, any other stack is
        // socket, and no stack is unKnown.
        String requestType = request.getCurrentStack() == null ? "unKnown" : (request.getCurrentStack().getType() == 2 ? "http" : "socket");
        String errorMsg = "error type = " + error.getClass().getSimpleName() + " ,request type = " + requestType;
        NetworkResponse networkResponse = error.networkResponse;
        // Without a network response, the message holds only the error class and the transport.
        if (networkResponse != null) {
            Map headers = networkResponse.headers;
            // Missing headers are treated as empty so the message can still be built.
            if (headers == null) {
                headers = Collections.emptyMap();
            }

            int statusCode = networkResponse.statusCode;
            // A missing body becomes an empty string, and bytes are decoded with the platform
            // default charset.
            String responseBody = new String(networkResponse.data == null ? "".getBytes() : networkResponse.data);
            errorMsg = errorMsg + " ,statusCode = " + statusCode + " ,headers = " + Arrays.toString(headers.entrySet().toArray()) + " ,response = " + responseBody;
        }

        if (this.listener != null) {
            // The code is always 0 here; the HTTP status appears only in the message text.
            this.listener.onFailure(this.eventBatch, 0, errorMsg);
        }
    }


    /**
     * Both callbacks receive the Request, so the handlers can name its transport.
     */
    private JsonArrayRequest buildRequest(Map headers, Map params, JSONArray requestBody) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(requestBody, (error, request) -> {
            this.handleError(error, request);
        }, (response, request) -> {
            this.handleResponse((JSONObject) response, request);
        });
        // Caching, retry and gzip are turned on for every batch, and params and headers pass
        // through unchanged.
        jsonArrayRequest.setShouldCache(true);
        jsonArrayRequest.setShouldRetry(true);
        jsonArrayRequest.setGzipEnabled(true);
        jsonArrayRequest.setParams(params);
        jsonArrayRequest.setHeaders(headers);
        return jsonArrayRequest;
    }

    public void setListener(EventBatchCallback listener) {
        this.listener = listener;
    }

    public void report(RequestManager requestManager, EventBatch eventBatch, Map headers, Map params, JSONArray body) {
        // Set before enqueueing so callbacks see this batch. A later call replaces it, even while
        // earlier requests are in flight.
        this.eventBatch = eventBatch;
        try {
            // A null requestManager, or a failure while building the request, throws here and goes
            // to the catch below rather than to the caller.
            requestManager.add(buildRequest(headers, params, body));
        } catch (Exception e) {
            // Enqueue failures go through the same onFailure path, with code 0.
            if (ReportEventUtils.isNotNull(this.listener)) {
                // Uses the eventBatch argument, which was just stored in the field, and passes a
                // null message when the exception has none.
                this.listener.onFailure(eventBatch, 0, e.getMessage());
            }
        }

    }
}
