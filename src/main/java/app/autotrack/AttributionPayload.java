/*
 * Assembles the attribution body from SolarEngineCore state plus every preset property. It then
 * signs the body's text with the app id appended. A failure while filling is logged, and the
 * partly filled body is still signed and returned.
 */
package app.autotrack;

import android.util.Pair;

import app.storage.PresetPropertyStore;
import app.threads.SdkLogger;

import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the attribution request: its JSON body (app key, ids, install facts) and the body's
 * signature (SHA-256 of the body and the app key, in hex).
 */
public class AttributionPayload {

    public static Pair<JSONObject, String> buildAttributionPair() {
        SolarEngineCore core = SolarEngineCore.getInstance();
        JSONObject body = new JSONObject();
        try {
            body.put("_appkey", core.getAppId());
            body.put("_distinct_id", core.getDistinctIdCache().getDistinctId());
            body.put("_visitor_id", core.getVisitorId());
            body.put("_session_id", core.getSessionId());
            body.put("_install_time", core.getInstallTime());
            body.put("_ts", System.currentTimeMillis());
            // Preset properties are written last, so one that shares a key with an underscore
            // field replaces it.
            for (Map.Entry<String, String> entry : PresetPropertyStore.getAll().entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("AttributionPayload", "buildAttributionPair error", e);
        }
        // The hash input is the body's JSON text immediately followed by the app id. Any change to
        // that text after signing changes the hash.
        return new Pair<>(body, sign(body.toString() + core.getAppId()));
    }

    private static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so a SHA-256 digest gives 64
                // characters. A byte of 10 becomes 0a, and a byte of -1 becomes ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any digest or encoding failure yields an empty signature.
            return "";
        }
    }
}
