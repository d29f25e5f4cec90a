// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.report.SolarEngineEventTable (the SDK is
// not served): one stored event row (the event, the process that made it and how often it was
// reported) and the SQL of the events table (%s is the table name).
package com.reyun.solar.engine.report;

import app.autotrack.SolarEngineEvent;

/**
 * Wraps one event with the process that made it and a report count, which alone may change after
 * construction.
 */
public class SolarEngineEventTable {
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS %s ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT UNIQUE, event_name TEXT, "
            + "event_type TEXT, status INTEGER, report_count INTEGER, priority INTEGER, "
            + "process_name TEXT, session_id TEXT, timestamp INTEGER, content TEXT)";
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS %s";

    private final SolarEngineEvent event;
    private final String processName;
    private int reportCount;

    public SolarEngineEventTable(SolarEngineEvent event, String processName, int reportCount) {
        this.event = event;
        this.processName = processName;
        this.reportCount = reportCount;
    }

    public SolarEngineEvent getEvent() {
        return event;
    }

    public String getProcessName() {
        return processName;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    /** The row's status is its event's status. */
    public void setStatus(int status) {
        event.setStatus(status);
    }
}
