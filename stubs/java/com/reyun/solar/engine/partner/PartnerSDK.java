// Stand-in for the SolarEngine SDK's PartnerSDK (the SDK is not served): the partner SDKs events can
// be routed to.
package com.reyun.solar.engine.partner;

public enum PartnerSDK {
    SOLAR_ENGINE, BYTEDANCE_RANGERS_APP_LOG, DUMMY;

    public static String getPartnerInfo(PartnerSDK sdk) {
        return sdk == null ? "" : sdk.name().toLowerCase();
    }
}
