// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.AdType (the SDK is not served): ad kinds
// by their numeric value.
package com.reyun.solar.engine;

public enum AdType {
    REWARD_VIDEO(1), SPLASH(2), INTERSTITIAL(3), FULL_SCREEN_VIDEO(4), BANNER(5), NATIVE(6), OTHER(0);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public static AdType fromValue(int value) {
        for (AdType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }
}
