/*
 * Turns the server's remote-config JSON into RemoteConfigInfo objects and sends two kinds of SDK
 * log record: 20031 for a failed fetch and 20032 for a fetch report with its timings. parseInfo is
 * shared with RemoteConfigCache, which writes the same field names when saving, so the two must
 * stay in step.
 */
package confighelper;

import app.autotrack.LogReporter;
import app.threads.SdkLogger;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import reportinfo.ReportInfo;

/**
 * Reads the server's remote-config params and reports fetches and errors as SDK log records.
 */
public final class RemoteConfigHelper {

    public static List<RemoteConfigInfo> parseInfos(JSONObject data) {
        List<RemoteConfigInfo> infos = new ArrayList<>();
        // Null data or a missing "params" array yields an empty list rather than null.
        JSONArray params = data == null ? null : data.optJSONArray("params");
        if (params == null) {
            return infos;
        }
        for (int i = 0; i < params.length(); i++) {
            JSONObject item = params.optJSONObject(i);
            // Items that are not objects or that lack a "name" key are skipped.
            if (item == null || !item.has("name")) {
                continue;
            }
            infos.add(parseInfo(item));
        }
        return infos;
    }

    /** One remote config from its JSON fields, as the server sends them and the cache stores them. */
    public static RemoteConfigInfo parseInfo(JSONObject item) {
        RemoteConfigInfo info = new RemoteConfigInfo();
        info.name = item.optString("name");
        // value uses opt, so it keeps its JSON type or is null when absent, while the other fields
        // fall back to optString and optInt defaults.
        info.value = item.opt("value");
        info.source = item.optInt("source");
        info.entity_id = item.optString("entity_id");
        info.data_status = item.optInt("data_status");
        info.subject_value = item.optString("subject_value");
        info.group_id = item.optString("group_id");
        info.status = item.optInt("status");
        return info;
    }

    public static void saveErrorLog(String message, String url, String configName) {
        // Logs the failure locally and also sends the message, url and config name as record
        // 20031.
        SdkLogger.logError("RemoteConfig", "fetch " + configName + " from " + url + " failed: " + message);
        LogReporter.create(20031).putString("record_msg", message).putString("url", url)
                .putString("config_name", configName).send();
    }

    public static void saveReport(ReportInfo report) {
        // A null report sends nothing.
        if (report == null) {
            return;
        }
        // A null errorMessage is sent as an empty string. configValue goes through String.valueOf,
        // so a null value is sent as "null".
        LogReporter.create(20032).putInt("result_code", report.resultCode)
                .putString("record_msg", report.errorMessage == null ? "" : report.errorMessage)
                .putString("url", report.url).putString("protocol", report.protocol)
                .putString("config_name", report.configName)
                .putString("config_value", String.valueOf(report.configValue))
                .putInt("sequence", report.sequence).putLong("queue_time", report.queueTime)
                .putLong("network_time", report.networkTime).putLong("process_time", report.processTime)
                .putLong("total_time", report.totalTime).send();
    }

    /**
     * Always returns a new ArrayList, empty for null, so callers can change it without touching
     * the source list.
     */
    public static List copyList(List list) {
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}
