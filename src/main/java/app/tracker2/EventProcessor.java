/*
 * Receives tracked events, wraps each in a table row tagged with the current process name, stores
 * that row only when the event is storable, then hands the event to the report manager. Update
 * notifications go straight to the reporter, and dropped events are ignored.
 */
package app.tracker2;

import app.threads.SdkLogger;

import com.reyun.solar.engine.report.SolarEngineEventTable;

import app.autotrack.SolarEngineCore;
import app.autotrack.SolarEngineEvent;

public class EventProcessor implements EventHandler {
    public final ReportManager eventReporter;
    public final EventDatabase eventDatabase;

    public EventProcessor(EventDatabase eventDatabase, ReportManager eventReporter) {
        this.eventDatabase = eventDatabase;
        this.eventReporter = eventReporter;
    }

    @Override
    public void onEventUpdated(SolarEngineEvent event) {
        this.eventReporter.onEventUpdated(event);
    }

    @Override
    public void onEventDropped(SolarEngineEvent event) {
    }

    @Override
    public void trackEvent(SolarEngineEvent event) {
        // Any failure while building, inserting or reporting is logged and swallowed, so
        // trackEvent never throws; a failed insert also skips onEventAdded.
        try {
            SolarEngineEventTable eventTable = new SolarEngineEventTable(event, SolarEngineCore.getInstance().getProcessName(), 0);

            if (event.isStorable()) {
                this.eventDatabase.insert(eventTable);
            }

            this.eventReporter.onEventAdded(event);
        } catch (Exception e) {
            SdkLogger.logThrowable("EventProcessor", "trackEvent error", e);
        }

    }
}
