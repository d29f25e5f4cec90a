// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.config.RemoteConfig (the SDK is not
// served): the app's remote-config options, read by the SDK under these names.
package com.reyun.solar.engine.config;

import org.json.JSONObject;

public class RemoteConfig {
    public enum MergeType { WITH_USER, WITH_CACHE }

    public boolean enabled;
    public MergeType mergeType = MergeType.WITH_CACHE;
    public JSONObject customIDProperties;
    public JSONObject customIDEventProperties;
    public JSONObject customIDUserProperties;

    /** Whether remote config is on. */
    public boolean isEnabled() {
        return enabled;
    }

    public MergeType getMergeType() {
        return mergeType;
    }

    /** The user's own properties sent with the request. */
    public JSONObject getCustomIDUserProperties() {
        return customIDUserProperties;
    }

    /** The server-side (event) properties sent with the request. */
    public JSONObject getCustomIDEventProperties() {
        return customIDEventProperties;
    }

    /** The SDK properties sent with the request. */
    public JSONObject getCustomIDProperties() {
        return customIDProperties;
    }
}
