/*
 * Callbacks an event sink makes for each event when it is tracked and when it is stored, for each
 * batch before and after it is reported, and on errors, which name the class and function where
 * they arose.
 */
package app.tracker2;

import java.util.List;

import app.autotrack.SolarEngineEvent;

/**
 * Hears an event sink's work: an event tracked and stored, a batch of events starting to report and
 * its result (state 0 success), and errors.
 */
public interface EventReportListener {
    void onEventReportStart(List events);

    void onEventTrack(SolarEngineEvent event);

    void onEventStored(SolarEngineEvent event);

    void onEventReportEnd(List events, int state, String message);

    void onError(int code, String className, String functionName, String message, Exception exception);
}
