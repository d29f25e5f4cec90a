/*
 * Passes a non-null event to the tracker the event itself returns, but only while SolarEngineCore
 * reports event reporting enabled; otherwise it logs an error and drops the event.
 */
package app.autotrack;

import app.threads.SdkLogger;

public class EventTracker {

    public void track(SolarEngineEvent event) {
        if (event == null) {
            return;
        }

        if (SolarEngineCore.getInstance().isEventReportEnabled()) {
            event.getTracker().process(event);
        } else {
            SdkLogger.logError("TrackManager", "Event tracking is disabled");
        }

    }

}
