// Stand-in for the SolarEngine SDK's PartnerEventType (the SDK is not served), in the order the
// partner routing branches on.
package com.reyun.solar.engine.partner;

public enum PartnerEventType {
    AD_CLOSE, AD_SHOW, AD_FILL, AD_REWARD, EVENT, AD_LOAD, AD_ERROR, AD_CLICK, AD_REQUEST;

    public static PartnerEventType fromInt(int value) {
        return value >= 0 && value < values().length ? values()[value] : EVENT;
    }
}
