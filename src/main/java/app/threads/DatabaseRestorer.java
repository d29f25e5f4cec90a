/*
 * Replays tracked events saved in a local SQLite database into the live event pipeline.
 * startRestore checks a stored preference flag and an instance flag, then sets both. It then
 * queues restoreEvents on a shared thread pool. restoreEvents opens the existing database through
 * EventDbHelper, walks the rows whose state is 0 or 3, rebuilds each row into an event and
 * dispatches it. The flag is stored before the background work begins, so later calls return early
 * even when the replay finds nothing or fails.
 */
package app.threads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.io.File;

import org.json.JSONObject;

import app.autotrack.EventBuilder;
import app.autotrack.SolarEngineCore;
import app.autotrack.SolarEngineEvent;

/**
 * 数据库恢复器
 * 负责恢复数据库中保存的事件数据
 */
public class DatabaseRestorer {
  public final Context context;
  /**
   * Stops a second call on this instance from queuing the replay again; it is set once the earlier
   * checks pass.
   */
  public boolean isRestoring = false;

  public DatabaseRestorer(Context context) {
    this.context = context;
  }

  /**
   * 开始恢复数据库数据
   */
  public void startRestore() {
    if (context == null) {
      return;
    }

    // 检查是否已经恢复过
    if (SharedPreferenceManager.getInstance()
      .getBoolean("isRestoredDatabase", false)) {
      return;
    }

    if (isRestoring) {
      // 已经在恢复中
      return;
    }

    isRestoring = true;
    SharedPreferenceManager.getInstance()
      .putBoolean("isRestoredDatabase", true);

    SdkLogger.logDebug("DatabaseRestore", "Restoring database");

    // Database reads and dispatching run on a pool thread, so startRestore returns at once.
    ThreadPools.executeCommon(() -> {
      restoreEvents();
    });
  }

  /**
   * 恢复事件数据
   */
  private void restoreEvents() {
    File databaseFile = context.getDatabasePath("se_track_event");
    // Returning here before the helper is built matters, because opening through SQLiteOpenHelper
    // would create an empty database file when none exists.
    if (databaseFile == null || !databaseFile.exists()) {
      return;
    }

    Cursor cursor = null;
    try (EventDbHelper dbHelper = new EventDbHelper(context)) {
      SQLiteDatabase database = dbHelper.getWritableDatabase();

      if (database == null || !database.isOpen() || database.isReadOnly()) {
        SdkLogger.logDebug("DatabaseRestore",
          "Database is not writable or not open");
        return;
      }

      // 查询状态为 0 或 3 的事件
      cursor = database.rawQuery("SELECT * FROM se_track_event WHERE state in (?,?)",
        new String[]{"0", "3"});

      // moveToFirst puts the cursor on the first row, so the do-while below reads that row before
      // advancing.
      if (cursor == null || cursor.getCount() <= 0 || cursor.isClosed() || !cursor.moveToFirst()) {
        SdkLogger.logDebug("DatabaseRestore", "No data to restore");
        return;
      }

      do {
        // getColumnIndexOrThrow throws if a column is missing; that lands in the outer catch and
        // ends the whole replay, not just this row.
        String eventData = cursor.getString(cursor.getColumnIndexOrThrow(
          "eventData"));

        String eventId = cursor.getString(cursor.getColumnIndexOrThrow(
          "eventId"));

        int state = cursor.getInt(cursor.getColumnIndexOrThrow(
          "state"));

        long tms = cursor.getLong(cursor.getColumnIndexOrThrow(
          "tms"));

        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(
          "ts"));

        String trackEventName = cursor.getString(cursor.getColumnIndexOrThrow(
          "trackEventName"));

        int importanceLevel = cursor.getInt(cursor.getColumnIndexOrThrow(
          "importanceLevel"));

        // Rows with empty eventData are skipped. A row whose JSON fails to parse or dispatch is
        // logged by the inner catch, and the loop moves on.
        if (!TextUtils.isEmpty(eventData)) {
          try {
            JSONObject eventJson = new JSONObject(eventData);
            SolarEngineEvent event = EventBuilder.createEvent(trackEventName, eventId, eventJson);
            SolarEngineCore.getInstance().dispatchEvent(event);
          } catch (Exception e) {
            SdkLogger.logThrowable("DatabaseRestore",
              "Restore failed", e);
          }
        }
      } while (cursor.moveToNext());

    } catch (Exception e) {
      SdkLogger.logThrowable("DatabaseRestore",
        "Restore failed", e);
    } finally {
      // Runs on every path, including the early returns after the query.
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          SdkLogger.logThrowable("DatabaseRestore",
            "Restore failed", e);
        }
      }
    }
  }

  /**
   * 事件数据库助手
   */
  public static class EventDbHelper extends SQLiteOpenHelper {
    public EventDbHelper(Context context) {
      // The version is 4 and onCreate and onUpgrade are empty, so an existing file at a lower
      // version is marked 4 with its tables left unchanged.
      super(context, "se_track_event", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // 仅用于打开已存在的数据库
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }
}
