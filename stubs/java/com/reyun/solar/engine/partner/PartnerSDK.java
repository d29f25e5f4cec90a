// Stand-in for the SolarEngine SDK's PartnerSDK (the SDK is not served): the partner SDKs events can
// be routed to. A partner's info is the class of its reporter, which the partner's plug-in brings
// (blank where no plug-in is at hand).
package com.reyun.solar.engine.partner;

public enum PartnerSDK {
    SOLAR_ENGINE, BYTEDANCE_RANGERS_APP_LOG, DUMMY;

    public static String getPartnerInfo(PartnerSDK sdk) {
        return sdk == BYTEDANCE_RANGERS_APP_LOG ? RangersAppLogReporter.class.getName() : "";
    }
}
