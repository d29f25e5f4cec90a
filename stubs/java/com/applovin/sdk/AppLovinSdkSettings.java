// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): SDK settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verbose;

    public void setVerboseLogging(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isVerboseLoggingEnabled() {
        return verbose;
    }
}
