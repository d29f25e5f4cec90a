/*
 * Only dispatch is overridden; every other step is inherited from SolarEngineTracker. A null event
 * is ignored here, just like a missing log sink.
 */
package app.autotrack;

import app.tracker2.EventSink;

/**
 * The stage of the SDK's own log records (LogReporter): filled as the normal stage fills events,
 * then handed to the log sink ("se_log"), which stores and reports them apart from the events.
 */
public class LogTracker extends SolarEngineTracker {

    @Override
    public void dispatch(SolarEngineEvent event) {
        EventSink logSink = SolarEngineCore.getInstance().getLogSender();
        // With log reporting off there is no log sink, and the record is dropped.
        if (event != null && logSink != null) {
            logSink.send(event);
        }
    }
}
