package app.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import AdLogger.Logger;

/**
 * Reports app.tracker's events to the analytics SDK. While the SDK cluster is out of the build it
 * logs what it is given; the issue that joins the SDK completes it.
 */
public final class TrackerCore {
    private static final String TAG = "TrackerCore";
    private static final TrackerCore INSTANCE = new TrackerCore();

    private TrackerCore() {
    }

    public static TrackerCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String channel, String sessionId) {
        Logger.log(TAG, "init appId=" + appId + " channel=" + channel + " session=" + sessionId);
    }

    public void setUserProperties(Map properties) {
        Logger.log(TAG, "user properties " + properties);
    }

    public void trackEvent(String eventName) {
        Logger.log(TAG, "event " + eventName);
    }

    public void trackEventWithProperties(String eventName, JSONObject properties) {
        Logger.log(TAG, "event " + eventName + " " + properties);
    }
}
