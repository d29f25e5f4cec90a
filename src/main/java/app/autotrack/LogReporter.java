/*
 * Collects diagnostic key-value pairs through chained put calls, and send hands the rest of the
 * work to the log-report thread pool. On that thread it builds a log event and adds the record
 * type, app key, event id and time, and install flags from shared preferences. It then passes the
 * event to the event's own tracker. Nothing is queued when log tracking is disabled, and failed
 * puts are only logged, so a chain always continues.
 */
package app.autotrack;

import app.threads.SdkLogger;
import app.threads.ThreadPools;
import setting.SettingManager;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装日志数据，并通过事件的跟踪器上报
 */
public class LogReporter {

    public final JSONObject payload;
    /**
     * Written as "record_type" at send time, which overwrites any value a caller put under that
     * key.
     */
    public final int recordType;

    public LogReporter(int recordType) {
        this.recordType = recordType;
        this.payload = new JSONObject();
    }

    public static LogReporter create(int recordType) {
        return new LogReporter(recordType);
    }

    public LogReporter putString(String key, String value) {
        try {
            payload.put(key, value);
        } catch (JSONException e) {
            SdkLogger.logThrowable("LogReporter", "Error adding key-value pair to log data", e);
        }
        return this;
    }

    public LogReporter putLong(String key, long value) {
        try {
            payload.put(key, value);
        } catch (JSONException e) {
            SdkLogger.logThrowable("LogReporter", "Error adding key-value pair to log data", e);
        }
        return this;
    }

    public LogReporter putInt(String key, int value) {
        try {
            payload.put(key, value);
        } catch (JSONException e) {
            SdkLogger.logThrowable("LogReporter", "Error adding key-value pair to log data", e);
        }
        return this;
    }

    public void send() {
        // This check runs on the caller's thread, before anything is queued.
        if (!SolarEngineCore.getInstance().isLogEnabled()) {
            SdkLogger.logDebug("LogReporter", "Log tracking is disabled");
            return;
        }
        ThreadPools.executeLogReport(this::prepareAndSend);
    }

    private void prepareAndSend() {
        // The flag is true only when the "allowLogEventStorage" setting equals 1. A missing
        // setting defaults to 0, which gives false.
        SolarEngineEvent event = EventBuilder.buildLogEvent(SettingManager.getInstance().getSettingInt("allowLogEventStorage", 0) == 1);
        // A single try covers every put, so one failure skips the keys after it, but the event is
        // still processed with the keys already added.
        try {
            payload.put("record_type", recordType);
            payload.put("user_appkey", SolarEngineCore.getInstance().getAppId());
            payload.put("event_id", event.getEventId());
            payload.put("event_time", event.getTimestamp());
            payload.put("install_insert", SharedPreferenceManager.getInstance().getBoolean("install_track", false));
            payload.put("install_send", SharedPreferenceManager.getInstance().getBoolean("install_send", false));
            payload.put("install_state", SharedPreferenceManager.getInstance().getInt("install_state", 0));
        } catch (Exception e) {
            SdkLogger.logThrowable("LogReporter", "Error adding app key", e);
        }
        // The same payload object is attached to each event, so calling send again adds keys to
        // the object already sent.
        event.setCustomProperties(payload);
        event.getTracker().process(event);
    }
}
