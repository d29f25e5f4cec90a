// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.utils.TrackerUtils (the SDK is not
// served): fills an event with the SDK's preset properties before it is stored or reported.
package com.reyun.solar.engine.utils;

import android.content.Context;

import app.autotrack.Dependency;
import app.autotrack.EventDependencies;
import app.autotrack.SolarEngineCore;
import app.autotrack.SolarEngineEvent;

import java.util.Map;

/**
 * Both helpers write through updateProperty. fillEvent reads every value from the SolarEngineCore
 * singleton and puts empty strings for null app key, session and uuid, but not for the distinct
 * and visitor ids. It adds install info only when present.
 */
public final class TrackerUtils {

    /** Puts the app key, ids, session and time on the event. */
    public static void fillEvent(Context context, SolarEngineEvent event) {
        SolarEngineCore core = SolarEngineCore.getInstance();
        event.updateProperty("_appkey", core.getAppId() == null ? "" : core.getAppId());
        event.updateProperty("_distinct_id", core.getDistinctIdCache().getDistinctId());
        event.updateProperty("_visitor_id", core.getVisitorId());
        event.updateProperty("_session_id", core.getSessionId() == null ? "" : core.getSessionId());
        event.updateProperty("_uuid", core.getUuid() == null ? "" : core.getUuid());
        event.updateProperty("_sdk_version", "1.3.1.2");
        event.updateProperty("_package_name", context == null ? "" : context.getPackageName());
        event.updateProperty("_ts", event.getTimestamp());
        if (core.getInstallInfo() != null) {
            event.updateProperty("_install_info", core.getInstallInfo());
        }
    }

    /** Applies the event's dependencies that are ready now, so values found late reach it. */
    public static void applyReadyDependencies(SolarEngineEvent event) {
        EventDependencies dependencies = event.getDependencies();
        if (dependencies == null || dependencies.getDependencies() == null) {
            return;
        }
        for (Map.Entry<String, Dependency> entry : dependencies.getDependencies().entrySet()) {
            if (entry.getValue().isReady()) {
                entry.getValue().apply(event);
            }
        }
    }
}
