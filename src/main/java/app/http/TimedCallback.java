/*
 * Stores the start time and logs errors for ResponseCallback, leaving handleResult to subclasses;
 * headers are not requested unless a subclass overrides shouldIncludeHeaders.
 */
package app.http;

import AdLogger.Logger;

import app.gallery.TextHelper;

public abstract class TimedCallback extends ResponseCallback {
    /**
     * HttpRequests.send writes this before the call is enqueued, and it is read when the call
     * completes.
     */
    private long startTime;

    @Override
    public boolean shouldIncludeHeaders() {
        return false;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void handleError(HttpResult result) {
        Logger.log(TextHelper.decodeText("", ""), TextHelper.decodeText("", "") + result);
    }
}
