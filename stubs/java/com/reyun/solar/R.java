// Stand-in for the resource ids of the SolarEngine SDK's library (the SDK's AAR is not served): the
// view-tag key under which an app puts a view's custom properties for auto-tracking.
package com.reyun.solar;

public final class R {
    public static final class id {
        public static final int auto_track_view_properties = 0x7f0f0f01;
    }
}
