/*
 * Keeps remote configs in memory by name and mirrors each one as JSON in a private preferences
 * file, so that init can rebuild the map on the next launch. setContext and then init must run
 * before put, clear or the shunt methods write anything, because they all check preferences and
 * only init sets it. Configs are stored under keys prefixed "config:" and reported shunts under
 * "shunt:" in the same file. RemoteConfigHelper.parseInfo reads the same field names that put
 * writes.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.threads.SdkLogger;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;

import confighelper.RemoteConfigHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The remote configs the server gave, by name, kept in a preferences file across launches, and the
 * A/B shunts already reported (subject, group, entity, app).
 */
public final class RemoteConfigCache {
    private static final RemoteConfigCache INSTANCE = new RemoteConfigCache();

    /**
     * Holds the configs by name. The ConcurrentHashMap lets get and put run without the lock that
     * init and clear take.
     */
    public final Map<String, RemoteConfigInfo> infos = new ConcurrentHashMap<>();
    public volatile Context context;
    public volatile SharedPreferences preferences;

    public static RemoteConfigCache getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Without a context this returns silently and preferences stays null, which makes every later
     * put an in-memory change only.
     */
    public synchronized void init() {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences("solar_engine_remote_config", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Entries that are not configs, such as shunt flags, are skipped here.
            if (!entry.getKey().startsWith("config:")) {
                continue;
            }
            try {
                // Each value is stored as a JSON string. A bad entry is logged and skipped, so one
                // broken record does not stop the rest from loading.
                RemoteConfigInfo info = RemoteConfigHelper.parseInfo(new JSONObject(String.valueOf(entry.getValue())));
                infos.put(info.name, info);
            } catch (Exception e) {
                SdkLogger.logThrowable("RemoteConfigCache", "restore error", e);
            }
        }
    }

    public synchronized void clear() {
        infos.clear();
        if (preferences != null) {
            // This wipes the whole preferences file, so reported shunt flags are dropped along
            // with the configs.
            preferences.edit().clear().apply();
        }
    }

    public void put(RemoteConfigInfo info) {
        // Configs without a name are ignored, because the name is both the map key and part of the
        // preference key.
        if (info == null || info.name == null) {
            return;
        }
        // The map is updated before the preferences write, so a failed save leaves the config
        // usable for this launch only.
        infos.put(info.name, info);
        if (preferences != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("name", info.name);
                json.put("value", info.value);
                json.put("source", info.source);
                json.put("entity_id", info.entity_id);
                json.put("data_status", info.data_status);
                json.put("subject_value", info.subject_value);
                json.put("group_id", info.group_id);
                json.put("status", info.status);
                preferences.edit().putString("config:" + info.name, json.toString()).apply();
            } catch (Exception e) {
                SdkLogger.logThrowable("RemoteConfigCache", "save error", e);
            }
        }
    }

    /**
     * Each element is cast to RemoteConfigInfo, so an element of any other type throws
     * ClassCastException partway through, after the earlier items were already saved.
     */
    public void saveConfigs(List infoList) {
        for (Object info : infoList) {
            put((RemoteConfigInfo) info);
        }
    }

    public RemoteConfigInfo get(String name) {
        return name == null ? null : infos.get(name);
    }

    public boolean isShuntReported(String subject, String group, String entity, String appId) {
        // Returns false before init has set preferences, as well as for shunts never marked.
        return preferences != null && preferences.getBoolean(shuntKey(subject, group, entity, appId), false);
    }

    public void markShuntReported(String subject, String group, String entity, String appId) {
        if (preferences != null) {
            preferences.edit().putBoolean(shuntKey(subject, group, entity, appId), true).apply();
        }
    }

    /**
     * The four parts are joined with "|", so subject s, group g, entity e and app a give
     * "shunt:s|g|e|a". Null parts appear as "null".
     */
    private static String shuntKey(String subject, String group, String entity, String appId) {
        return "shunt:" + subject + "|" + group + "|" + entity + "|" + appId;
    }
}
