/*
 * Hands out an App Set ID behind a privacy gate and, on init, fetches a new one through
 * AppSetIdUtil when none is cached. One shared instance keeps the ID in memory, backed by the
 * "appset_id" preference entry. The early exits of init, onFailure and a non-null onSuccess each
 * call markReady("appset_id") on the dependency manager, so that entry is released whether or not
 * an ID is found.
 */
package app.appset;

import app.threads.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.autotrack.SolarEngineCore;

public class AppSetIdManager {

    /**
     * Volatile so that, with the double-checked lock below, other threads see a fully built
     * instance.
     */
    public static volatile AppSetIdManager instance;
    /**
     * Volatile because the fetch callback writes it on the executor thread while callers read it
     * on theirs.
     */
    public volatile String appSetId;

    public static AppSetIdManager getInstance() {
        if (instance == null) {
            synchronized (AppSetIdManager.class) {
                if (instance == null) {
                    instance = new AppSetIdManager();
                }
            }
        }
        return instance;
    }

    public String getAppSetId() {
        // When canReportIds is false, callers get an empty string even if an ID is already held in
        // memory or in preferences.
        if (!SolarEngineCore.getInstance().canReportIds()) {
            return "";
        }
        // Lazy load: if preferences hold nothing, the field stays empty and every later call reads
        // preferences again.
        if(TextUtils.isEmpty(appSetId)){
            appSetId = SharedPreferenceManager.getInstance()
                    .getString("appset_id", "");
        }
        return appSetId;
    }

    public boolean isAvailable() {
        return AppSetIdUtil.isSupported();
    }

    /**
     * Initializes AppSetID fetching.
     *
     * @param context Application context
     */
    public void init(Context context) {
        if (!SolarEngineCore.getInstance().canReportIds()) {
            SdkLogger.logDebug("AppSetIdManager", "init failed: AppSetID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
            SolarEngineCore.getInstance().getDependencyManager().markReady("appset_id");
            return;
        }
        // Returns the in-memory or stored ID; a non-empty value means no fetch is started.
        String cacheAppsetId = getAppSetId();
        SdkLogger.logDebug("AppSetIdManager", "cacheAppsetId:" + cacheAppsetId);
        if (!TextUtils.isEmpty(cacheAppsetId)) {
            SolarEngineCore.getInstance().getDependencyManager().markReady("appset_id");
            return;
        }
        if (context == null) {
            SdkLogger.logDebug("AppSetIdManager", "init failed: context is null.");
            SolarEngineCore.getInstance().getDependencyManager().markReady("appset_id");
            return;
        }
        SdkLogger.logDebug("AppSetIdManager", "init start get AppSetID.");
        // Called before the fetch starts, because the callbacks below may call markReady on
        // another thread at any point after fetchAppSetId begins.
        SolarEngineCore.getInstance().getDependencyManager().scheduleTask("appset_id", 1000L);
        AppSetIdUtil.fetchAppSetId(context, new AppSetIdUtil.AppSetIdListener() {
            @Override
            public void onSuccess(AppSetIdUtil.AppSetIdResult appSetIdInfo) {
                SdkLogger.logDebug("AppSetIdManager", "init onSuccess appSetIdInfo:" + (appSetIdInfo == null ? "null" : (appSetIdInfo.id + " " + appSetIdInfo.durationMs + "ms " + appSetIdInfo.scope)));
                // A null result returns before markReady is reached.
                if (appSetIdInfo == null) {
                    return;
                }
                // The in-memory field takes even an empty id, but only a non-empty id is written
                // to preferences, so an empty result leaves the stored value as it was.
                appSetId = appSetIdInfo.id;
                if (!TextUtils.isEmpty(appSetId)) {
                    SharedPreferenceManager.getInstance().putString("appset_id", appSetId);
                }
                SolarEngineCore.getInstance().getDependencyManager().markReady("appset_id");
            }

            @Override
            public void onFailure(String errMsg) {
                SdkLogger.logDebug("AppSetIdManager", "init onFailure errMsg:" + errMsg);
                SolarEngineCore.getInstance().getDependencyManager().markReady("appset_id");
            }
        });
    }
}
