/*
 * Handles user-property events: it marks the event ready, fills it from the SDK context, and tags
 * it with "_type" = "userset" and the event name as "_userset_type". A null event returns null.
 */
package app.autotrack;

import app.threads.SdkLogger;

import com.reyun.solar.engine.utils.TrackerUtils;

public class UserSetTracker extends BaseTracker {
    @Override
    public int getTrackType() {
        return 3; // 用户属性
    }

    @Override
    public SolarEngineEvent track(SolarEngineEvent se) {
        if (se == null) {
            return null;
        }
        // Set before filling, so if filling throws, the returned event is still ready but may lack
        // the userset tags.
        se.setReady(true);
        try {
            TrackerUtils.fillEvent(SolarEngineCore.getInstance().getContext(), se);
            se.updateProperty("_type", "userset");
            se.updateProperty("_userset_type", se.getEventName());
            return se;
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngineTracker", "trackEvent error", e);
        }
        return se;
    }
}
