/*
 * Reacts to event lifecycle callbacks for the application install and application impression event
 * types, plus errors. For install, tracking sets the install_track flag and state 201 and marks
 * the install_track dependency ready. Report start records how long the event waited, sets
 * install_send and schedules install_report. Report end stores state 202 or 102. Impressions emit
 * log record 20024 when tracked and 20025 when reporting starts, each carrying event id, currency
 * and eCPM. Exceptions are logged per event, so one failure does not stop the loop.
 */
package app.tracker2;

import app.threads.ClientUtils;
import app.threads.SdkLogger;

import android.text.TextUtils;

import com.reyun.solar.engine.tracker.EventType;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.List;

import org.json.JSONObject;

import app.autotrack.SolarEngineCore;
import app.autotrack.SolarEngineEvent;
import app.autotrack.LogReporter;

public class SolarEventListener implements EventReportListener {

    public static void setInstallReporting(boolean sent) {
        // The flag is not set at once; the executor applies it 2000 ms later, and the lambda
        // ignores its argument.
        SolarEngineCore.getInstance().getTaskExecutor().schedule(2000L, unused -> SolarEngineCore.getInstance().getAttributionManager().setInstallSent(sent));
    }

    // Builds the record message from the event id, currency type and ad eCPM
    public static JSONObject buildRecordMessage(SolarEngineEvent event) {
        JSONObject json = new JSONObject();
        try {
            JSONObject eventProperties = event.getEventProperties();
            // The id and the two properties are read under the event's own lock, so they come from
            // one consistent state.
            synchronized (event.getEventLock()) {
                json.put("_event_id", event.getEventId());
                json.put("_currency_type", eventProperties.optString("_currency_type", ""));
                // A missing _ad_ecpm makes optDouble return NaN, and org.json's put rejects NaN
                // with a JSONException. That is caught below, and the returned object then holds
                // only id and currency.
                json.put("_ad_ecpm", eventProperties.optDouble("_ad_ecpm"));
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngineEventListener", "getRecordMessage exception : ", e);
        }
        return json;
    }

    @Override
    public void onEventReportStart(List list) {
        if (list != null && !list.isEmpty()) {
            for (SolarEngineEvent event : (List<SolarEngineEvent>) list) {
                if (event == null) {
                    continue;
                } else if (TextUtils.equals(event.getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName())) {
                    long timestamp = event.getTimestamp();
                    // The delay between creating the event and starting its send, e.g. a timestamp
                    // of 1,000 and a current time of 4,500 gives 3,500 ms.
                    long currentTimeMillis = System.currentTimeMillis() - timestamp;
                    try {
                        event.putCustomProperty("send_event_duration", currentTimeMillis);
                    } catch (Exception e) {
                        SdkLogger.logThrowable("SolarEngineEventListener", "onEventReportStart error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName(), e);
                    }
                    SharedPreferenceManager.getInstance().putBoolean("install_send", true);
                    // Reporting is switched off when the send starts; onEventReportEnd switches it
                    // back on.
                    setInstallReporting(false);
                    // install_report is scheduled with a 500 ms delay after the install send
                    // starts.
                    SolarEngineCore.getInstance().getDependencyManager().scheduleTask("install_report", 500L);
                } else if (TextUtils.equals(event.getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName())) {
                    try {
                        JSONObject jsonObject = buildRecordMessage(event);
                        // Code 20025 marks an impression entering a report, and 20024 marks the
                        // same payload when the impression is tracked.
                        LogReporter.create(20025).putString("record_msg", jsonObject.toString()).send();
                    } catch (Exception e2) {
                        SdkLogger.logThrowable("SolarEngineEventListener", "onEventReportStart error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName(), e2);
                    }
                }
            }
        }
    }

    @Override
    public void onEventTrack(SolarEngineEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.equals(event.getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName())) {
            try {
                // The flag and state 201 are written only on the first install track, but
                // markReady runs on every one.
                if (!SharedPreferenceManager.getInstance().getBoolean("install_track", false)) {
                    SharedPreferenceManager.getInstance().putBoolean("install_track", true);
                    SharedPreferenceManager.getInstance().putInt("install_state", 201);
                }
                // Runs even when the flag was already set, so the dependency is signalled on every
                // install track.
                SolarEngineCore.getInstance().getDependencyManager().markReady("install_track");
            } catch (Exception e) {
                SdkLogger.logThrowable("SolarEngineEventListener", "onEventTrack error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName(), e);
            }
        } else if (TextUtils.equals(event.getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName())) {
            try {
                JSONObject jsonObject = buildRecordMessage(event);
                LogReporter.create(20024).putString("record_msg", jsonObject.toString()).send();
            } catch (Exception e2) {
                SdkLogger.logThrowable("SolarEngineEventListener", "onEventTrack error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION.getEventName(), e2);
            }
        }
    }

    /**
     * Stored events trigger nothing here.
     */
    @Override
    public void onEventStored(SolarEngineEvent event) {
    }

    @Override
    public void onEventReportEnd(List list, int state, String message) {
        if (list != null && !list.isEmpty()) {
            for (SolarEngineEvent event : (List<SolarEngineEvent>) list) {
                if (event == null) {
                    continue;
                } else if (TextUtils.equals(event.getEventType().getEventName(), EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName())) {
                    try {
                        // Turned back on whatever the outcome, undoing the false set at report
                        // start.
                        setInstallReporting(true);
                        // Only state 0 counts as sent and gives 202; any other value, e.g. -1,
                        // gives 102.
                        SharedPreferenceManager.getInstance().putInt("install_state", state == 0 ? 202 : 102);
                    } catch (Exception e) {
                        SdkLogger.logThrowable("SolarEngineEventListener", "onEventReportEnd error for " + EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName(), e);
                    }
                }
            }
        }
    }

    @Override
    public void onError(int i, String className, String functionName, String message, Exception exception) {
        // The caller's code i becomes the log record's id.
        LogReporter reporter = LogReporter.create(i);
        String errorMsg = "errorMsg:" + message;
        // The exception text is appended only when ClientUtils approves it, e.g.
        // "errorMsg:timeout" becomes "errorMsg:timeout,exception:" followed by the exception's
        // toString().
        if (ClientUtils.shouldIncludeException(exception)) {
            errorMsg += ",exception:" + exception;
        }
        reporter.putString("record_msg", errorMsg);
        reporter.putString("class_name", className);
        reporter.putString("function_name", functionName);
        reporter.send();
    }
}
