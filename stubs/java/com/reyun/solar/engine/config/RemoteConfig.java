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
    public boolean luUulLllU11UUU1u() {
        return enabled;
    }

    public MergeType U11LuluU1uull1() {
        return mergeType;
    }

    /** The user's own properties sent with the request. */
    public JSONObject luuL1u1UL11l() {
        return customIDUserProperties;
    }

    /** The server-side (event) properties sent with the request. */
    public JSONObject UUuuU1ULll() {
        return customIDEventProperties;
    }

    /** The SDK properties sent with the request. */
    public JSONObject Ulul1uLlUuu1uuU1l1() {
        return customIDProperties;
    }
}
