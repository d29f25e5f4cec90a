/*
 * Resolves the device OAID once at startup and afterwards serves it from memory or shared
 * preferences. init runs fetchOaid, which tries in order: a privacy block, a value already set in
 * memory, the library probe, the stored cache, the config switch and a null context, and only then
 * queues requestOaid on the common thread pool. Every path ends by marking the "oaid" dependency
 * ready, so anything waiting on it is released on failure too. The volatile fields are shared by
 * the fetch, the pool thread that fills them from the OaidHelper callback, and the getters, which
 * fall back to preferences when memory is empty.
 */
package app.oaid;

import app.autotrack.SolarEngineCore;
import app.storage.PresetPropertyStore;
import app.threads.SdkLogger;
import app.threads.ThreadPools;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

public class OaidManager {

    /**
     * Lazily created singleton; volatile so that the double-checked lock in getInstance publishes
     * a fully built object.
     */
    public static volatile OaidManager instance;
    public volatile String oaid;
    public volatile String limitState;
    public volatile long currentDuration;
    public volatile int attemptTimes;
    public volatile long allDuration;
    /**
     * Cached result of the library probe; null means the probe has not run yet.
     */
    public Boolean libraryAvailable;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a pool thread. On success all five fields are copied from the result, the OAID is
     * published as the "_oaid" preset property and each value is persisted; on failure the state
     * is left untouched. Both outcomes mark only "oaid" ready, whereas each early return in
     * fetchOaid also marks "oaid_first_call".
     */
    private void requestOaid(final Context context) {
        OaidHelper.getInstance().loadOaid(context, new OaidCallback() {
            @Override
            public void onSuccess(OaidData oaidData) {
                SdkLogger.logDebug("OaidManager", "getOaid success oaid:" + oaidData.oaid);
                oaid = oaidData.oaid;
                currentDuration = oaidData.currentDuration;
                allDuration = oaidData.allDuration;
                limitState = oaidData.limitState;
                attemptTimes = oaidData.attemptTimes;
                PresetPropertyStore.put("_oaid", oaid);
                SharedPreferenceManager.getInstance().putString("oaid", oaid);
                SharedPreferenceManager.getInstance().putString("oaid_limit_solarengine_state", limitState);
                SharedPreferenceManager.getInstance().putLong("oaid_currenttime_duration", currentDuration);
                SharedPreferenceManager.getInstance().putLong("oaid_all_duration", allDuration);
                SharedPreferenceManager.getInstance().putInt("oaid_attempt_times", attemptTimes);
                SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            }

            @Override
            public void onFailed(String result) {
                SdkLogger.logDebug("OaidManager", "getOaid failed msg:" + result);
                SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            }
        });
    }

    private void fetchOaid(final Context context) {
        SdkLogger.logDebug("OaidManager", "getOaid start get oaid.");
        // When privacy rules forbid IDs, the stored OAID and limit state are cleared, so later
        // cache reads and getters find nothing.
        if (SolarEngineUtils.isPrivacyRestricted() && !SolarEngineCore.getInstance().canReportIds()) {
            SharedPreferenceManager.getInstance().putString("oaid", null);
            SharedPreferenceManager.getInstance().putString("oaid_limit_solarengine_state", null);
            SdkLogger.logDebug("OaidManager", "getOaid failed：OAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            return;
        }
        // An OAID already held in memory wins over every later source; the stored limit state is
        // written as "close" while the in-memory limitState is kept as it is.
        if (!TextUtils.isEmpty(oaid)) {
            SdkLogger.logDebug("OaidManager", "getOaid success from set id = :" + oaid + " limitState:" + limitState);
            SharedPreferenceManager.getInstance().putString("oaid", oaid);
            SharedPreferenceManager.getInstance().putString("oaid_limit_solarengine_state", "close");
            PresetPropertyStore.put("_oaid", oaid);
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            return;
        }
        // Checked before the cache, so with no library a previously stored OAID is not reloaded
        // into memory here.
        if (!isLibraryAvailable()) {
            SdkLogger.logDebug("OaidManager", "getOaid failed：OAID library not found.");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            return;
        }
        // A cache hit skips the library request, so the config switch below only affects fresh
        // fetches.
        oaid = SharedPreferenceManager.getInstance().getString("oaid", null);
        limitState = SharedPreferenceManager.getInstance().getString("oaid_limit_solarengine_state", null);
        if (!TextUtils.isEmpty(oaid)) {
            SdkLogger.logDebug("OaidManager", "getOaid cache oaid:" + oaid);
            PresetPropertyStore.put("_oaid", oaid);
            // An empty stored limit state is defaulted to "close" and written back.
            if (TextUtils.isEmpty(limitState)) {
                limitState = "close";
                SharedPreferenceManager.getInstance().putString("oaid_limit_solarengine_state", limitState);
            }
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            return;
        }
        // Missing init params count the same as OAID being disabled.
        if (SolarEngineCore.getInstance().getInitParamsObj() == null || !SolarEngineCore.getInstance().getInitParamsObj().isOaidEnabled()) {
            SdkLogger.logDebug("OaidManager", "getOaid failed：OAID fetch skipped: disabled in config.");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            return;
        }
        if (context == null) {
            SdkLogger.logDebug("OaidManager", "getOaid failed：context is null.");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("oaid");
            return;
        }
        // The request runs off the calling thread, so init returns before the OAID is known.
        ThreadPools.executeCommon(new Runnable() {
            @Override
            public final void run() {
                requestOaid(context);
            }
        });
    }

    public void init(Context context) {
        fetchOaid(context);
    }

    /**
     * Uses a positive in-memory count first, else a positive stored count, which is then kept in
     * memory; zero or negative values on both sides give 0.
     */
    public int getAttemptCount() {
        if (attemptTimes > 0) {
            return attemptTimes;
        }
        int cachedAttemptTimes = SharedPreferenceManager.getInstance().getInt("oaid_attempt_times", 0);
        if (cachedAttemptTimes > 0) {
            attemptTimes = cachedAttemptTimes;
            return attemptTimes;
        }
        return 0;
    }

    public String getOaid() {
        // Blocked IDs yield an empty string rather than null.
        if (SolarEngineUtils.isPrivacyRestricted() && !SolarEngineCore.getInstance().canReportIds()) {
            return "";
        }
        // A known OAID implies a limit state, so a missing one is defaulted to "close" and
        // persisted.
        if (!TextUtils.isEmpty(oaid)) {
            if (TextUtils.isEmpty(limitState)) {
                limitState = "close";
                SharedPreferenceManager.getInstance().putString("oaid_limit_solarengine_state", limitState);
            }
            return oaid;
        }
        // Falls back to the stored value and reloads memory with it; returns null if nothing was
        // stored.
        oaid = SharedPreferenceManager.getInstance().getString("oaid", null);
        return oaid;
    }

    public String getLimitState() {
        // Same privacy rule as getOaid. An empty limit state with a known OAID becomes "close";
        // otherwise the stored state is loaded, which may be null.
        if (SolarEngineUtils.isPrivacyRestricted() && !SolarEngineCore.getInstance().canReportIds()) {
            return "";
        }
        if (!TextUtils.isEmpty(limitState)) {
            return limitState;
        }
        if (!TextUtils.isEmpty(oaid)) {
            limitState = "close";
            SharedPreferenceManager.getInstance().putString("oaid_limit_solarengine_state", limitState);
            return limitState;
        }
        limitState = SharedPreferenceManager.getInstance().getString("oaid_limit_solarengine_state", null);
        return limitState;
    }

    /**
     * Probes once and memoizes the answer, so later calls never ask OaidHelper again.
     */
    public boolean isLibraryAvailable() {
        if (libraryAvailable == null) {
            libraryAvailable = OaidHelper.getInstance().hasOaidLibrary();
        }
        return libraryAvailable;
    }
}
