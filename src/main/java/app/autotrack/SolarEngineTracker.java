/*
 * Tracker stage for normal reporting, with priority 2. trackEvent returns null when event
 * reporting is disabled. Otherwise it fills the event with context data and copies its name into
 * "_event_name". dispatch sends a non-null event to the core's event sink, if one exists, and
 * routes it to partners. onStart and onFinish do nothing.
 */
package app.autotrack;

import app.threads.SdkLogger;
import app.tracker2.EventSink;

import com.reyun.solar.engine.utils.TrackerUtils;

import partner.events.PartnerManager;

// 正常上报
public class SolarEngineTracker extends TrackerStage{

    @Override
    public int priority() {
        return 2;
    }

    @Override
    public void onStart(SolarEngineEvent event) {

    }

    @Override
    public SolarEngineEvent trackEvent(SolarEngineEvent event) {
        if (!SolarEngineCore.getInstance().isEventReportEnabled()) {
            SdkLogger.logDebug("SolarEngineTracker", "Event report is disabled");
            return null;
        }
        try {
            TrackerUtils.fillEvent(SolarEngineCore.getInstance().getContext(), event);
            event.updateProperty("_event_name", event.getEventName());
            return event;
        } catch (Exception e) {
            SdkLogger.logThrowable("SolarEngineTracker","trackEvent error", e);
        }
        return event;
    }

    @Override
    public void dispatch(SolarEngineEvent event) {
        // A null event, which is what trackEvent returns when reporting is disabled, skips both
        // the sink and the partners.
        if (event != null) {
            EventSink eventSink = SolarEngineCore.getInstance().getEventSender();
            if (eventSink != null) {
                eventSink.send(event);
            }
            // Partner routing happens even when no event sink is set.
            PartnerManager.getInstance().routeEvent(event);
        }
    }

    @Override
    public void onFinish(SolarEngineEvent event) {

    }
}
