/*
 * Static entry point for event tracking that forwards calls to the TrackerCore singleton once init
 * has run. init records a session id and sets a flag that the other public methods, apart from
 * loadConfig, check; before that, their calls only log a warning and drop the data. Event methods
 * turn optional properties, given as a Map or a JSON string, into a JSONObject and log any failure
 * as a warning. loadConfig fetches a remote JSON response and passes four of its string fields on
 * as user properties.
 */
package app.tracker;

import app.session.SessionIdProvider;

import AdLogger.Logger;

import app.gallery.TextHelper;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.TrackerCore;
import app.http.HttpRequests;
import app.http.HttpResult;
import app.http.TimedCallback;

public abstract class Tracker {

    public final static String logTag = TextHelper.decodeText(
            "",
            "");

    /**
     * Set only after TrackerCore init returns, so if that init throws, later calls still see false
     * and init can be tried again.
     */
    private static boolean initialized = false;

    /**
     * Passes an empty string, so trackEventJson takes its no-properties branch and calls
     * TrackerCore.trackEvent.
     */
    public static void trackEvent(String eventName) {
        trackEventJson(eventName, "");
    }

    public static void init(Context context, String appId, String channel) {
        // Repeat calls are ignored after a warning, so the first appId, channel and session id
        // stay in use.
        if (initialized) {
            Logger.warn(logTag, TextHelper.decodeText(
                    "",
                    ""));
            return;
        }
        String sessionId = SessionIdProvider.getSessionId();
        Logger.info(logTag, TextHelper.decodeText(
                "",
                "")+ appId +TextHelper.decodeText(
                "",
                "") + sessionId);
        TrackerCore.getInstance().init(context, appId, channel, sessionId);
        initialized = true;
    }

    /**
     * Unlike the event methods this has no try/catch, so an exception from TrackerCore reaches the
     * caller.
     */
    public static void setUserProperties(Map properties) {
        if (!initialized) {
            Logger.warn(logTag, TextHelper.decodeText(
                    "",
                    ""));
            return;
        }

        TrackerCore.getInstance().setUserProperties(properties);
    }

    public static void trackEventWithMap(String eventName, Map properties) {
        try {
            if (!initialized) {
                Logger.warn(logTag, TextHelper.decodeText(
                        "",
                        ""));
                return;
            }
            // A null map sends a plain event; an empty map still goes through
            // trackEventWithProperties.
            if (null != properties) {
                JSONObject jsonObject = new JSONObject(properties);
                TrackerCore.getInstance().trackEventWithProperties(eventName, jsonObject);
            } else {
                TrackerCore.getInstance().trackEvent(eventName);
            }
        } catch (Exception e) {
            Logger.warn(logTag, TextHelper.decodeText(
                    "",
                    "") + e);
        }
    }

    public static void trackEventJson(String eventName, String customEventInfoJson) {
        try {
            if (!initialized) {
                Logger.warn(logTag, TextHelper.decodeText(
                        "",
                        ""));
                return;
            }

            if (!TextUtils.isEmpty(customEventInfoJson)) {
                // Text that is not valid JSON makes this constructor throw; the catch below logs
                // it and no event is sent.
                JSONObject jsonObject = new JSONObject(customEventInfoJson);
                TrackerCore.getInstance().trackEventWithProperties(eventName, jsonObject);
            } else {
                TrackerCore.getInstance().trackEvent(eventName);
            }
        } catch (Exception e) {
            Logger.warn(logTag, TextHelper.decodeText(
                    "",
                    "") + e);
        }
    }

    public static void loadConfig() {
        System.currentTimeMillis();
        // HttpRequests makes the request and delivers its result to handleResult; an empty body is
        // ignored.
        HttpRequests.get(TextHelper.decodeText("",""), new TimedCallback() {
            @Override
            public void handleResult(HttpResult httpResult) {
                String respstr = httpResult.getBodyText();
                if (!TextUtils.isEmpty(respstr)) {

                    try {
                        JSONObject jsonObject = new JSONObject(respstr);
                        // Each value becomes an empty string when its key is missing or blank, so
                        // every value put in the map is a non-null string.
                        String firstValue = TextUtils.isEmpty(jsonObject.optString(TextHelper.decodeText("",""))) ? "" : jsonObject.optString(TextHelper.decodeText("",""), "");
                        String secondValue = TextUtils.isEmpty(jsonObject.optString(TextHelper.decodeText("",""))) ? "" : jsonObject.optString(TextHelper.decodeText("",""), "");
                        String thirdValue = TextUtils.isEmpty(jsonObject.optString(TextHelper.decodeText("",""))) ? "" : jsonObject.optString(TextHelper.decodeText("",""), "");
                        String fourthValue = !TextUtils.isEmpty(jsonObject.optString(TextHelper.decodeText("",""))) ? jsonObject.optString(TextHelper.decodeText("",""), "") : "";
                        Map map = new HashMap(5);
                        map.put(TextHelper.decodeText("",""),firstValue);
                        map.put(TextHelper.decodeText("",""),secondValue);
                        map.put(TextHelper.decodeText("",""),thirdValue);
                        map.put(TextHelper.decodeText("",""),fourthValue);
                        Logger.info(TextHelper.decodeText("",""), TextHelper.decodeText("","")+map);
                        // This goes through the initialized check, so a response that arrives
                        // before init is dropped with a warning.
                        Tracker.setUserProperties(map);
                    } catch (Exception e) {
                        Logger.error(TextHelper.decodeText("",""),TextHelper.decodeText("",""),e);
                    }
                   }
            }
        });

    }
}
