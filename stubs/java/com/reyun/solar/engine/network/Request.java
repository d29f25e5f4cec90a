// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.network.Request, the base of the SDK's
// requests: what a request sends (body, headers, params), how its response is parsed and handed on,
// its retry policy, and the network stacks (NetworkStackManager) that carry it.
package com.reyun.solar.engine.network;

import android.os.SystemClock;

import java.util.Map;

import network.base.NetworkResponse;
import network.base.RetryPolicy;
import network.stack.NetworkStackManager;

public abstract class Request {
    public enum Priority { LOW, NORMAL, HIGH, IMMEDIATE }

    private final Response.ErrorListener errorListener;
    private boolean shouldCache;
    private boolean shouldRetry;
    private boolean retryOnTimeout;
    private boolean retryOnError;
    private boolean shouldSign;
    private boolean gzipEnabled;
    private Object tag;
    private long startTime;
    private long duration = -1;

    public Request(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public abstract Map getParams();

    public abstract Map getHeaders();

    public abstract void deliverResponse(Object response);

    public abstract Response parseNetworkResponse(NetworkResponse response);

    public abstract RetryPolicy getRetryPolicy();

    public abstract Priority getPriority();

    public abstract NetworkStackManager getStackManager();

    public abstract byte[] getBody();

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error, this);
        }
    }

    /** Starts the request's clock; the SDK's requests call it when they are built. */
    public void startTiming() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Stops the request's clock when its response is handed on. */
    public void stopTiming() {
        duration = SystemClock.elapsedRealtime() - startTime;
    }

    /** Milliseconds from the start of the request to its response, -1 until it has one. */
    public long getDuration() {
        return duration;
    }

    /** The current network stack of this request, or null when it has none. */
    public NetworkStackManager.NetworkStack getCurrentStack() {
        NetworkStackManager manager = getStackManager();
        return manager == null ? null : manager.getCurrentStack();
    }

    public String getUrl() {
        NetworkStackManager.NetworkStack stack = getCurrentStack();
        return stack == null ? "" : stack.getUrl();
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    public void setRetryOnTimeout(boolean retryOnTimeout) {
        this.retryOnTimeout = retryOnTimeout;
    }

    public void setRetryOnError(boolean retryOnError) {
        this.retryOnError = retryOnError;
    }

    /** Whether a failed try is tried again (while the retry policy allows). */
    public boolean isRetryEnabled() {
        return shouldRetry || retryOnError || retryOnTimeout;
    }

    public void setGzipEnabled(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
    }

    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public void setShouldSign(boolean shouldSign) {
        this.shouldSign = shouldSign;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
