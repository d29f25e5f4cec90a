// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): the configuration handed to the init callback.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    String getCountryCode();
}
