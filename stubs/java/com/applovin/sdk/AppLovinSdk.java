// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): initialises at once and opens no debugger UI.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.mediation.ads.StandInAd;

/**
 * Unlike the real SDK, initialising here always succeeds without a network, and showing the
 * mediation debugger opens nothing.
 */
public class AppLovinSdk {
    public static final String VERSION = "13.0.0-stand-in";
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        StandInAd.post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(() -> "");
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
    }
}
