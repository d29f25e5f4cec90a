/*
 * Null checks, plus toEventList, which unwraps stored rows into the events that listener callbacks
 * take.
 */
package app.tracker2;

import com.reyun.solar.engine.report.SolarEngineEventTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Null checks, and the events of a list of stored rows (as listeners take them).
 */
public final class ReportEventUtils {

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Always returns a new list, possibly empty. A null input, null rows and rows without an event
     * are skipped, so the result can be shorter than the input.
     */
    public static List toEventList(List<SolarEngineEventTable> rows) {
        List events = new ArrayList<>();
        if (rows != null) {
            for (SolarEngineEventTable row : rows) {
                if (row != null && row.getEvent() != null) {
                    events.add(row.getEvent());
                }
            }
        }
        return events;
    }
}
