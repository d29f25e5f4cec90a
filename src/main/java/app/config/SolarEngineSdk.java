package app.config;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.ads.AdImpressionEventModel;
import app.autotrack.EventBuilder;
import app.autotrack.SolarEngineCore;
import app.threads.ThreadPools;
import app.threads.OpenApiLogger;
import app.threads.SdkLogger;

/**
 * Public entry point. Every public call is logged through OpenApiLogger before any work is done.
 */
public final class SolarEngineSdk {


    public void trackAdImpression(@NonNull AdImpressionEventModel seAdImpEventModel) {
        // Logged before the null check, so rejected calls still appear in the log.
        OpenApiLogger.logInvokedWithParams("SolarEngine", "trackAdImpression", new OpenApiLogger.ParamBuilder().addParam("seAdImpEventModel", seAdImpEventModel));
        if (seAdImpEventModel == null) {
            SdkLogger.logWarn("SolarEngine", "seAdImpEventModel is null, [trackAdImpression] event will not be tracked.");
            return;
        }
        // The lambda captures the model and reads it only when the task runs.
        runOnWorker(() -> {
            SolarEngineCore.getInstance().getEventTracker().track(EventBuilder.buildAdImpressionEvent(seAdImpEventModel));
        });
    }

    public abstract static class SingletonHolder {
        /**
         * Created once during holder class initialization, which the JVM guards. getInstance
         * therefore always returns this object.
         */
        public static final SolarEngineSdk INSTANCE = new SolarEngineSdk();

        public static SolarEngineSdk get() {
            return INSTANCE;
        }
    }

    public static SolarEngineSdk getInstance() {
        return SolarEngineSdk.SingletonHolder.get();
    }



    public SolarEngineSdk() {
        // Runs on every construction. The constructor is public, so direct new calls also log.
        Log.d("SolarEngineSDK", "--------------- SDK version: " + "1.3.1.2" + " SDK package type: " + "vg" + " ---------------");
    }

    /**
     * Initializes the SDK core, using a default config when none is given.
     */
    private void initSdk(Context context, String appKey, String cnToken, SolarEngineConfig config, InitializationCallback onInitializationCallback) {
        // A null config falls back to the Builder defaults.
        if (null == config) {
            config = new SolarEngineConfig.Builder().build();
        }

        SolarEngineCore.getInstance().init(context, appKey, config,onInitializationCallback);
    }


    /**
     * Runs now via ThreadPools.executeTracker once the core is initialized. Otherwise the task goes to
     * addMainTask instead of running.
     */
    private void runOnWorker(Runnable runnable) {
        if (SolarEngineCore.getInstance().isInitialized()) {
            ThreadPools.executeTracker(runnable);
        } else {
            SolarEngineCore.getInstance().addMainTask(runnable);
        }
    }

    /**
     * Initializes the SDK with the given app key, config and callback.
     *
     * @param context  The context of your application.
     * @param appKey app key
     * @param config   SolarEngineConfig
     */
    public void initialize(@NonNull Context context,
                           @NonNull String appKey,
                           @Nullable SolarEngineConfig config,
                           @Nullable InitializationCallback onInitializationCallback) {
        OpenApiLogger.logInvokedWithParams("SolarEngine", "initialize", new OpenApiLogger.ParamBuilder().addParam("appKey", appKey).addParam("config", config).addParam("onInitializationCallback", onInitializationCallback));
        initSdk(context, appKey, "", config, onInitializationCallback);
    }


    /**
     * Track A/B test shunt.
     *
     * @param experimentId       experiment id
     * @param experimentGroupId  experiment group id
     * @param experimentVariable experiment status
     */
    public void trackAbTestShunt(String experimentId, String experimentGroupId, int experimentVariable) {
        OpenApiLogger.logInvokedWithParams("SolarEngine", "trackABtestShunt", new OpenApiLogger.ParamBuilder().addParam("experimentId", experimentId).addParam("experimentGroupId", experimentGroupId).addParam("experimentStatus", experimentVariable));
        runOnWorker(() -> {
            SolarEngineCore.getInstance().getEventTracker().track(EventBuilder.buildAbTestShuntEvent(experimentId, experimentGroupId,experimentVariable));
        });
    }


    public void initializeBasic(@NonNull Context context,
                                @NonNull String appKey) {
        // Logged under the same name as initialize, so the log alone doesn't tell the two apart.
        // Only preInit runs here, with no config or callback.
        OpenApiLogger.logInvokedWithParams("SolarEngine", "initialize", new OpenApiLogger.ParamBuilder().addParam("appKey", appKey));
        SolarEngineCore.getInstance().preInit(context, appKey);
    }

    /**
     * Get distinct id.
     *
     * @return distinct id
     */
    @Nullable
    public String getDistinctId() {
        OpenApiLogger.logInvoked("SolarEngine", "getDistinctId");
        return SolarEngineCore.getInstance().getDistinctIdCache().getDistinctId();
    }


    @Nullable
    public JSONObject getAttribution() {
        OpenApiLogger.logInvoked("SolarEngine", "getAttribution");
        return SolarEngineCore.getInstance().getAttributionManager().getAttributionData();
    }
    /**
     * Set google id.
     *
     * @param gaId the corresponding google id
     */
    public void setGaid(String gaId) {
        OpenApiLogger.logInvokedWithParams("SolarEngine", "setGaid", new OpenApiLogger.ParamBuilder().addParam("gaid", gaId));
        SolarEngineCore.getInstance().setGaid(gaId);
    }

    public void setVisitorId(String visitorId) {
        OpenApiLogger.logInvokedWithParams("SolarEngine", "setVisitorID", new OpenApiLogger.ParamBuilder().addParam("visitorID", visitorId));
        // Applied now if the preference store is loaded. Otherwise it is deferred through addPendingInit,
        // not through runOnWorker's addMainTask.
        if (SolarEngineCore.getInstance().isPreferencesLoaded()) {
            SolarEngineCore.getInstance().setVisitorId(visitorId);
        } else {
            SolarEngineCore.getInstance().addPendingInit(() -> {
                SolarEngineCore.getInstance().setVisitorId(visitorId);
            });
        }
    }

}
