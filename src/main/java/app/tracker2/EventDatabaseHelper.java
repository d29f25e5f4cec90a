/*
 * Opens a SQLite database at schema version 2 and builds the event table by formatting the
 * constructor's table name into SolarEngineEventTable's create and drop SQL templates. onCreate,
 * onUpgrade and onDowngrade each first ask EventTableUtils.tableExists and stop when it answers
 * true. Otherwise onCreate only creates, while the version-change callbacks drop and then
 * recreate. SQL errors are logged under the TrackManager tag instead of leaving the callback.
 */
package app.tracker2;

import app.threads.SdkLogger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.reyun.solar.engine.report.SolarEngineEventTable;

public class EventDatabaseHelper extends SQLiteOpenHelper {

    public final String tableName;

    public EventDatabaseHelper(Context context, String databaseName, String tableName) {
        // SQLiteOpenHelper compares this version 2 with the file's stored version: a file at
        // version 1 goes through onUpgrade, and one above 2 goes through onDowngrade.
        super(context, databaseName, null, 2);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Creation is skipped whenever EventTableUtils.tableExists reports true for this database.
        if (EventTableUtils.tableExists(sQLiteDatabase)) {
            return;
        }
        try {
            String sqlCreate = String.format(SolarEngineEventTable.SQL_CREATE_TABLE, this.tableName);
            sQLiteDatabase.execSQL(sqlCreate);
        } catch (Exception e) {
            SdkLogger.logThrowable("TrackManager", "create table error", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Same guard as onCreate, so when the check reports a table, the version change keeps the
        // stored rows.
        if (EventTableUtils.tableExists(sQLiteDatabase)) {
            return;
        }
        try {
            // 清除 现有表
            String sqlDrop = String.format(SolarEngineEventTable.SQL_DROP_TABLE, this.tableName);
            sQLiteDatabase.execSQL(sqlDrop);
            // 创建新表
            String sqlCreate = String.format(SolarEngineEventTable.SQL_CREATE_TABLE, this.tableName);
            sQLiteDatabase.execSQL(sqlCreate);
        } catch (Exception e) {
            SdkLogger.logThrowable("TrackManager", "upgrade table error", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (EventTableUtils.tableExists(sQLiteDatabase)) {
            return;
        }
        try {
            // The drop comes before the create, so the create does not collide with a table of the
            // same name.
            String sqlDrop = String.format(SolarEngineEventTable.SQL_DROP_TABLE, this.tableName);
            sQLiteDatabase.execSQL(sqlDrop);
            String sqlCreate = String.format(SolarEngineEventTable.SQL_CREATE_TABLE, this.tableName);
            sQLiteDatabase.execSQL(sqlCreate);
        } catch (Exception e) {
            SdkLogger.logThrowable("TrackManager", "downgrade table error", e);
        }
    }
}
