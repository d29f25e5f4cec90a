// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.tracker.EventType (the SDK is not
// served): the kinds of event the SDK builds, each with the event name it reports.
package com.reyun.solar.engine.tracker;

/**
 * Each kind carries its reported name; fromEventName scans all kinds and maps null or unknown
 * names to custom.
 */
public enum EventType {
    TRACK_EVENT_TYPE_APPLICATION_INSTALL("_appInstall"),
    TRACK_EVENT_TYPE_APPLICATION_IMPRESSION("_appImp"),
    TRACK_EVENT_TYPE_AB_TEST("_appABTest"),
    TRACK_EVENT_TYPE_PAGE_VIEW("_appViewScreen"),
    TRACK_EVENT_TYPE_VIEW_CLICK("_appClick"),
    TRACK_EVENT_TYPE_LOG("_appLog"),
    TRACK_EVENT_TYPE_CUSTOM("_appCustom");

    private final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /** The type reporting this name; names of no known type are custom events. */
    public static EventType fromEventName(String name) {
        for (EventType type : values()) {
            if (type.eventName.equals(name)) {
                return type;
            }
        }
        return TRACK_EVENT_TYPE_CUSTOM;
    }
}
