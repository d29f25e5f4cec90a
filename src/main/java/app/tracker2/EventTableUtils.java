/*
 * Looks up a table named event_table in sqlite_master, using a bound parameter. It returns false
 * both when the table is absent and when the query itself throws.
 */
package app.tracker2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Whether an event sink's table is already in a database.
 */
public final class EventTableUtils {

    public static boolean tableExists(SQLiteDatabase database) {
        try (Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{"event_table"})) {
            // moveToFirst is true only when the query matched a row, that is, when the table
            // exists.
            return cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }
}
