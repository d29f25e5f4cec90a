/*
 * A singleton passes user properties and named events on to the SolarEngineCore instance.
 * setUserProperties writes straight into that instance's user property JSON object, and both track
 * methods build an event with EventBuilder and hand it to dispatchEvent. init only logs its
 * arguments, and no other method reads anything it sets.
 */
package app.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import AdLogger.Logger;
import app.autotrack.EventBuilder;
import app.autotrack.SolarEngineCore;

/**
 * Reports app.tracker's events to the analytics SDK, as custom events, and keeps its user
 * properties in the SDK's user property store.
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
        JSONObject store = SolarEngineCore.getInstance().getUserProperty().properties;
        // Each entry is written on its own, so one rejected value is logged and skipped while the
        // rest are still stored; keys are converted with String.valueOf.
        for (Object key : properties.keySet()) {
            try {
                store.put(String.valueOf(key), properties.get(key));
            } catch (Exception e) {
                Logger.log(TAG, "user property " + key + " dropped: " + e);
            }
        }
    }

    public void trackEvent(String eventName) {
        // Passes null, so the event is built with no properties.
        trackEventWithProperties(eventName, null);
    }

    /** Until the SDK is initialised, the SDK holds the event back with its other start tasks. */
    public void trackEventWithProperties(String eventName, JSONObject properties) {
        SolarEngineCore.getInstance().dispatchEvent(EventBuilder.createEvent(eventName, null, properties));
    }
}
