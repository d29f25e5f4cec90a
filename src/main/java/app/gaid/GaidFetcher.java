/*
 * Entry point for getting the advertising ID: it checks context and privacy, reads the retry count
 * and timeout from settings, then starts the GMS fetcher and the reflective fetcher at the same
 * time. Both report through the caller's callback, so a call that passes the checks produces two
 * callbacks, one per source, in no fixed order. Each callback first marks the gaid_first_call
 * dependency ready.
 */
package app.gaid;

import app.autotrack.Dependency;
import app.autotrack.DependencyManager;
import app.autotrack.SolarEngineCore;
import app.threads.ClientUtils;
import app.threads.SdkLogger;

import setting.SettingManager;

import android.content.Context;

import com.reyun.solar.engine.utils.SolarEngineUtils;

public class GaidFetcher {
    /**
     * Set by every call that passes the privacy check and cleared nowhere in this class; it
     * matters only when retry is disabled.
     */
    public static boolean gaidFetching;

    public void fetchGaid(final Context context, GaidCallback callback) {
        SdkLogger.logDebug("GaidUtil", "getGaid start get GAID.");
        // Both early exits call the failure callback once and mark gaid_first_call and gaid ready.
        if (ClientUtils.isNull(context)) {
            onGaidFailure(callback, "Failed to get GAID: context is null.");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
            return;
        }

        if(SolarEngineUtils.isPrivacyRestricted() && !SolarEngineCore.getInstance().canReportIds()){
            SdkLogger.logDebug("GaidUtil", "GAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
            onGaidFailure(callback, "GAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
            return;
        }

        int maxRetryTimes = SettingManager.getInstance().getSettingInt("gaidRetryTimes", 3);
        // The setting is in seconds, so the default 3 gives 3000 ms; a result of zero or less
        // falls back to 3000 ms below.
        int timeout = SettingManager.getInstance().getSettingInt("gaidTimeout", 3) * 1000;
        if (maxRetryTimes <= 0) {
            maxRetryTimes = 3;
        }

        Boolean retryDisabled = SolarEngineCore.getInstance().getInitParamsObj() == null ? null : SolarEngineCore.getInstance().getInitParamsObj().getDisableGaidRetry();
        // With retry disabled, a call after any earlier one returns with no callback and no
        // dependency marked; the first such call gets a single attempt per source.
        if (retryDisabled != null && retryDisabled) {
            if (gaidFetching) {
                SdkLogger.logDebug("GaidUtil", "GAID retry is disabled, but GAID has already been fetched.");
                return;
            }
            maxRetryTimes = 1;
        }
        gaidFetching = true;
        if (timeout <= 0) {
            timeout = 3000;
        }

        // Each fetcher gets a new instance, so neither shares a timeout or scheduler with an
        // earlier call.
        new GmsGaidFetcher(context,maxRetryTimes,timeout).fetchGaid(new GaidCallback() {
            @Override
            public void onSuccess(GaidResult gaidInfo) {
                onGaidSuccess(callback, gaidInfo);
            }
            @Override
            public void onFailure(String message) {
                onGaidFailure(callback, message);
            }
        });
        new AdvertisingIdFetcher(context,maxRetryTimes,timeout).fetchGaid(new GaidCallback() {
            @Override
            public void onSuccess(GaidResult gaidInfo) {
                onGaidSuccess(callback, gaidInfo);
            }
            @Override
            public void onFailure(String message) {
                onGaidFailure(callback, message);
            }
        });
    }

    private void onGaidSuccess(GaidCallback callback,GaidResult result) {
        markGaidFirstCall();
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void onGaidFailure(GaidCallback callback,String msg) {
        markGaidFirstCall();
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    /**
     * Marks the dependency only when it exists and is not yet ready, so the first result from
     * either source sets it and later ones skip it.
     */
    public static void markGaidFirstCall() {
        DependencyManager dependencyManager = SolarEngineCore.getInstance().getDependencyManager();
        Dependency dependency = dependencyManager.getDependency("gaid_first_call");
        if(dependency != null && !dependency.isReady()){
            dependencyManager.markReady("gaid_first_call");
        }
    }
}
