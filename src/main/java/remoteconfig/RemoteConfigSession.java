/*
 * Holds shared remote config state: the context, the app id, the RemoteConfig settings and JSON
 * objects taken from them. init runs once and sets up RemoteConfigCache before copying values from
 * SolarEngineCore. It then hands RemoteConfigLoader.start to a dedicated single thread, so cache
 * restore and fetch run off the caller's thread and after the cache is ready. init leaves
 * defaultConfig and appConfig untouched.
 */
package remoteconfig;

import android.content.Context;

import app.autotrack.SolarEngineCore;
import app.threads.ClientUtils;
import app.threads.SdkLogger;

import com.reyun.solar.engine.config.RemoteConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cache.RemoteConfigCache;

import org.json.JSONObject;

public final class RemoteConfigSession {
    public abstract static class InstanceHolder {
        public static final RemoteConfigSession INSTANCE = new RemoteConfigSession();

        public static RemoteConfigSession getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteConfigSession getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Set to true at the start of init, before the loader has run.
     */
    public boolean ready;

    public RemoteConfigSession() {
        ready = false;
        initialized = false;
    }

    public Context context;
    public String appId;

    public String getAppId() {
        return appId;
    }

    public JSONObject defaultConfig;
    public JSONObject serverConfig;
    public JSONObject sdkConfig;
    public JSONObject userConfig;
    public JSONObject appConfig;
    public RemoteConfig remoteConfig;

    public JSONObject getServerConfig() {
        return serverConfig;
    }

    public JSONObject getAppConfig() {
        return appConfig;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public JSONObject getSdkConfig() {
        return sdkConfig;
    }

    public JSONObject getUserConfig() {
        return userConfig;
    }

    public JSONObject getDefaultConfig() {
        return defaultConfig;
    }

    public boolean initialized;
    /**
     * The single worker thread is named "SE_RC_INITIALIZE" and runs queued tasks one at a time.
     */
    public final ExecutorService initExecutor = Executors.newSingleThreadExecutor(runnable -> {
        return new Thread(runnable, "SE_RC_INITIALIZE");
    });

    public synchronized void init() {
        if (initialized) {
            SdkLogger.logError("SolarEngineTimer", "repeat call init");
            return;
        }
        initialized = true;
        ready = true;
        // 初始化缓存
        context = SolarEngineCore.getInstance().getContext();
        RemoteConfigCache.getInstance().setContext(context);
        RemoteConfigCache.getInstance().init();

        appId = SolarEngineCore.getInstance().getAppId();
        remoteConfig = SolarEngineCore.getInstance().getRemoteConfig();
        // With a null RemoteConfig, the user, server and sdk JSON objects stay null.
        if (ClientUtils.isNotNull(remoteConfig)) {
            this.userConfig = remoteConfig.getCustomIDUserProperties();
            this.serverConfig = remoteConfig.getCustomIDEventProperties();
            this.sdkConfig = remoteConfig.getCustomIDProperties();
        }
        // Runs after appId and remoteConfig are set, because the loader reads the merge type
        // through getRemoteConfig.
        initExecutor.execute(() -> {
            RemoteConfigLoader.getInstance().start();
        });
    }
}
