/*
 * Wraps one table of the helper's SQLite database. Every public method is synchronized on the
 * instance, so calls from different threads run one at a time. A row is written from an event's
 * fields plus one JSON content column, and each row read back becomes a new event. Database errors
 * are caught and logged inside each method, which then answers with an empty list or 0; only
 * insert also reports the error to the listener.
 */
package app.tracker2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.autotrack.SolarEngineEvent;
import app.autotrack.SolarEngineTracker;
import app.threads.SdkLogger;

import com.reyun.solar.engine.report.SolarEngineEventTable;
import com.reyun.solar.engine.tracker.EventType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * An event sink's stored events. Status 0: waiting for its gate; 1: ready to report; 2: being
 * reported; 4: failed, to be reported again; -1: given up.
 */
public class EventDatabase {
    public final EventDatabaseHelper helper;
    public final String table;
    public final EventReportListener listener;

    public EventDatabase(EventDatabaseHelper helper, String table, EventReportListener listener) {
        this.helper = helper;
        this.table = table;
        this.listener = listener;
    }

    /**
     * onEventTrack fires before the write and onEventStored only after it succeeds, so a failed
     * insert leaves the listener with a tracked event that was never stored, followed by onError
     * with code 20030.
     */
    public synchronized void insert(SolarEngineEventTable row) {
        SolarEngineEvent event = row.getEvent();
        listener.onEventTrack(event);
        try {
            // On a clash with a unique or primary key, the old row is replaced rather than the
            // insert failing.
            helper.getWritableDatabase().insertWithOnConflict(table, null, values(row), SQLiteDatabase.CONFLICT_REPLACE);
            listener.onEventStored(event);
        } catch (Exception e) {
            SdkLogger.logThrowable("EventDatabase", "insert error", e);
            listener.onError(20030, "EventDatabase", "insert", "insert event failed", e);
        }
    }

    /** Rows waiting to be reported (ready or failed before). */
    public synchronized int countEvents() {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + table + " WHERE status IN (1, 4)", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            SdkLogger.logThrowable("EventDatabase", "count error", e);
            return 0;
        }
    }

    /** Rows still waiting for their gate, to be bound again after a restart. */
    public synchronized List<SolarEngineEventTable> loadAllEvents() {
        // A limit of -1 adds no LIMIT clause, so every waiting row comes back, oldest first.
        return query("status = ?", new String[]{"0"}, -1);
    }

    /** Rows left "being reported" by an earlier run go back to "failed", so they are sent again. */
    public synchronized void flushPending() {
        try {
            ContentValues values = new ContentValues();
            values.put("status", 4);
            // Rows still at 2 would otherwise never be selected again, because countEvents and
            // queryEvents look only at 1 and 4.
            helper.getWritableDatabase().update(table, values, "status = ?", new String[]{"2"});
        } catch (Exception e) {
            SdkLogger.logThrowable("EventDatabase", "flushPending error", e);
        }
    }

    public synchronized void updateEvent(SolarEngineEvent event) {
        try {
            ContentValues values = new ContentValues();
            // Rewrites the status and the properties JSON, but not report_count or any other
            // column.
            values.put("status", event.getStatus());
            values.put("content", content(event));
            helper.getWritableDatabase().update(table, values, "event_id = ?", new String[]{event.getEventId()});
        } catch (Exception e) {
            SdkLogger.logThrowable("EventDatabase", "update error", e);
        }
    }

    /** Up to limit rows to report: the given event first, then ready and failed rows by time. */
    public synchronized List<SolarEngineEventTable> queryEvents(SolarEngineEvent first, int limit) {
        List<SolarEngineEventTable> rows = new ArrayList<>();
        if (first != null) {
            // The given event is fetched by id whatever its status, so it leads the list even when
            // it is at 0 or 2.
            rows.addAll(query("event_id = ?", new String[]{first.getEventId()}, 1));
        }
        // Asks for limit rows and skips the given event if it appears. With limit 3 and the given
        // event among the oldest ready rows, the result is that event plus the two other rows.
        for (SolarEngineEventTable row : query("status IN (1, 4)", null, limit)) {
            // With a limit of 0 or less the query has no limit, but this check ends the loop at
            // once, leaving only the given event.
            if (rows.size() >= limit) {
                break;
            }
            if (first == null || !first.getEventId().equals(row.getEvent().getEventId())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Writes whatever status and report count the rows already carry; it does not set a status
     * itself.
     */
    public synchronized void markReporting(List<SolarEngineEventTable> rows) {
        saveEvents(rows);
    }

    public synchronized void deleteEvents(List<SolarEngineEventTable> rows) {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            for (SolarEngineEventTable row : rows) {
                // Rows are deleted one id at a time with no transaction, so an error partway
                // through leaves the earlier rows deleted and the rest kept.
                database.delete(table, "event_id = ?", new String[]{row.getEvent().getEventId()});
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("EventDatabase", "delete error", e);
        }
    }

    /** Stores the rows' status and report count (non-storable rows are not in the table). */
    public synchronized void saveEvents(List<SolarEngineEventTable> rows) {
        try {
            SQLiteDatabase database = helper.getWritableDatabase();
            for (SolarEngineEventTable row : rows) {
                ContentValues values = new ContentValues();
                values.put("status", row.getEvent().getStatus());
                values.put("report_count", row.getReportCount());
                database.update(table, values, "event_id = ?", new String[]{row.getEvent().getEventId()});
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("EventDatabase", "save error", e);
        }
    }

    private List<SolarEngineEventTable> query(String where, String[] args, int limit) {
        List<SolarEngineEventTable> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(table, null, where, args, null, null,
                "timestamp ASC", limit > 0 ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                rows.add(row(cursor));
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("EventDatabase", "query error", e);
        }
        return rows;
    }

    private static ContentValues values(SolarEngineEventTable row) {
        SolarEngineEvent event = row.getEvent();
        ContentValues values = new ContentValues();
        values.put("event_id", event.getEventId());
        values.put("event_name", event.getEventName());
        values.put("event_type", event.getEventType().getEventName());
        values.put("status", event.getStatus());
        values.put("report_count", row.getReportCount());
        values.put("priority", event.getPriority());
        values.put("process_name", row.getProcessName());
        values.put("session_id", event.getSessionId());
        values.put("timestamp", event.getTimestamp());
        values.put("content", content(event));
        return values;
    }

    private static String content(SolarEngineEvent event) {
        JSONObject json = new JSONObject();
        try {
            // A null property object leaves its key out, because JSONObject.put with null removes
            // the key; row then reads it back as null through optJSONObject.
            json.put("update", event.getUpdateProperties());
            json.put("event", event.getEventProperties());
            json.put("custom", event.getCustomProperties());
        } catch (Exception ignored) {
            // properties that cannot be written stay out of the row
        }
        return json.toString();
    }

    private static SolarEngineEventTable row(Cursor cursor) throws Exception {
        // Each event read back gets its own new tracker object, built with the type parsed from
        // event_type.
        SolarEngineEvent event = new SolarEngineEvent(
                EventType.fromEventName(cursor.getString(cursor.getColumnIndexOrThrow("event_type"))),
                new SolarEngineTracker());
        event.setEventId(cursor.getString(cursor.getColumnIndexOrThrow("event_id")));
        event.setEventName(cursor.getString(cursor.getColumnIndexOrThrow("event_name")));
        event.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        event.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
        event.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("session_id")));
        event.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        // Any status other than 0 counts as ready, so rows still waiting for their gate come back
        // not ready.
        event.setReady(event.getStatus() != 0);
        // Missing content keys give null properties through optJSONObject. Content that is not
        // JSON throws, and query then stops reading.
        JSONObject content = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        event.setUpdateProperties(content.optJSONObject("update"));
        event.setEventProperties(content.optJSONObject("event"));
        event.setCustomProperties(content.optJSONObject("custom"));
        return new SolarEngineEventTable(event, cursor.getString(cursor.getColumnIndexOrThrow("process_name")),
                cursor.getInt(cursor.getColumnIndexOrThrow("report_count")));
    }
}
