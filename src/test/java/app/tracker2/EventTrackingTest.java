/*
 * Drives the SDK's event pipeline against the stub server and reads its SQLite tables to see where
 * each event is at each step. Each test calls preInit with settings that choose the batch size,
 * report interval or log storage, then initialize. It then tracks events and waits on the server's
 * received requests and on stored rows. storedEvents, storedRows, sentEvents, waitFor and
 * waitOnClock come from SdkServerTest. server.fail and server.recover make the events route refuse
 * and then accept, so the retry path can be followed.
 */
package app.tracker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.ads.AdImpressionEventModel;
import app.config.SdkServerTest;
import app.config.SolarEngineConfig;
import app.config.SolarEngineSdk;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;

/** The event pipeline: the SQLite event table, its report triggers and the receiver's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackingTest extends SdkServerTest {

    private static AdImpressionEventModel impression(double ecpm) {
        // Each impression has a fixed currency and the given ecpm, so a test can pick out its own
        // event by _ad_ecpm.
        AdImpressionEventModel model = new AdImpressionEventModel();
        model.ecpm = ecpm;
        model.currencyType = "USD";
        return model;
    }

    @Test
    public void eventsWaitInTheTableForTheBulkSizeAndAreDeletedOnceAccepted() throws Exception {
        // The large eventPollingInterval keeps the report timer from sending during the test, so
        // only reaching the bulk size of 2 can send the stored events.
        preInit(new JSONObject().put("flushBulkSize", 2).put("eventPollingInterval", 3600), true);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().build()));

        SolarEngineSdk.getInstance().trackAdImpression(impression(2.5));
        waitFor("impression stored", () -> storedEvents("_appImp").size() == 1);
        // The impression's own log record (20024) is not stored: it goes out at once, alone.
        waitFor("log record sent", () -> sentEvents("_appLog").stream()
                .anyMatch(log -> log.optJSONObject("_custom").optInt("record_type") == 20024));
        // One stored event is below the bulk size of 2, so nothing has been sent yet.
        assertTrue(sentEvents("_appImp").isEmpty());

        // The second stored event reaches the bulk size: both go out in one batch.
        SolarEngineSdk.getInstance().trackAbTestShunt("exp1", "group1", 1);
        waitFor("batch of two", () -> !sentEvents("_appABTest").isEmpty());
        assertEquals(1, sentEvents("_appImp").size());
        assertEquals(2.5, sentEvents("_appImp").get(0).getDouble("_ad_ecpm"), 0);
        assertEquals("group1", sentEvents("_appABTest").get(0).getString("_experiment_group_id"));
        // Rows leave the table only after the server has accepted their batch.
        waitFor("accepted rows deleted", () -> storedEvents().isEmpty());
    }

    @Test
    public void aRefusedBatchStaysInTheTableAndIsSentAgain() throws Exception {
        // A bulk size of 1 sends each event as soon as it is stored, and the short interval lets
        // the report timer bring the retry.
        preInit(new JSONObject().put("flushBulkSize", 1).put("eventPollingInterval", 5), true);
        server.fail(SdkRoutes.EVENTS, 500);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().build()));

        SolarEngineSdk.getInstance().trackAdImpression(impression(1.0));
        waitFor("refused send kept for a retry", () -> storedEvents("_appImp").size() == 1
                && storedEvents("_appImp").get(0)[1].equals("4"));
        assertEquals("1", storedEvents("_appImp").get(0)[2]);
        assertTrue(!server.received(SdkRoutes.EVENTS).isEmpty());

        // Requests up to this count were refused; only those after it must show the resent
        // impression.
        int refused = server.received(SdkRoutes.EVENTS).size();
        server.recover(SdkRoutes.EVENTS);
        waitOnClock("sent again on the report timer and deleted", () -> storedEvents("_appImp").isEmpty());
        assertTrue(server.received(SdkRoutes.EVENTS).subList(refused, server.received(SdkRoutes.EVENTS).size())
                .stream().anyMatch(batch -> batch.body.contains("\"_event_name\":\"_appImp\"")));
    }

    @Test
    public void inTheDebugModelEachEventGoesAtOnceToTheDebugPath() throws Exception {
        // A bulk size of 5 with a long interval would hold a single event in normal mode, so its
        // arrival on the debug path shows it went out at once.
        preInit(new JSONObject().put("flushBulkSize", 5).put("eventPollingInterval", 3600), true);
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        builder.isDebugModel = true;
        assertEquals(0, initialize(builder.build()));

        SolarEngineSdk.getInstance().trackAdImpression(impression(4.0));
        waitFor("sent to the debug path", () -> server.received(SdkRoutes.DEBUG_EVENTS).stream()
                .anyMatch(batch -> batch.body.contains("\"_event_name\":\"_appImp\"")));
        // No request may reach the normal events route in this mode.
        assertTrue(server.received(SdkRoutes.EVENTS).isEmpty());
    }

    @Test
    public void logRecordsAreStoredAndSentByTheLogSinkApartFromTheEvents() throws Exception {
        // allowLogEventStorage lets log records be stored in se_log. With the events route
        // failing, both kinds stay in their tables, where they can be compared.
        preInit(new JSONObject().put("flushBulkSize", 1).put("allowLogEventStorage", 1), true);
        server.fail(SdkRoutes.EVENTS, 500);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().build()));

        SolarEngineSdk.getInstance().trackAdImpression(impression(1.0));
        waitFor("each sink keeps its own rows", () -> storedEvents("_appImp").size() == 1
                && storedRows("se_log").stream().anyMatch(row -> row[0].equals("_appLog")));
        // The event table must hold no log record, and se_log must hold no event.
        assertTrue(storedEvents().stream().allMatch(row -> row[0].equals("_appImp")));
        assertTrue(storedRows("se_log").stream().allMatch(row -> row[0].equals("_appLog")));

        server.recover(SdkRoutes.EVENTS);
        // Both tables empty means each sink sent its own rows once the route recovered.
        waitOnClock("both sinks sent theirs", () -> storedEvents().isEmpty() && storedRows("se_log").isEmpty());
        assertTrue(sentEvents("_appLog").stream().anyMatch(log -> log.optJSONObject("_custom").optInt("record_type") == 20024));
    }

    @Test
    public void rowsOfTheOldEventDatabaseAreDispatchedOnce() throws Exception {
        // The old database file is written before the SDK starts, so the SDK finds it on its first
        // run.
        File old = app.getDatabasePath("se_track_event");
        old.getParentFile().mkdirs();
        // try-with-resources closes the database before the SDK opens the same file.
        try (SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(old, null)) {
            database.execSQL("CREATE TABLE se_track_event (eventData TEXT, eventId TEXT, state INTEGER, "
                    + "tms INTEGER, ts INTEGER, trackEventName TEXT, importanceLevel INTEGER)");
            // Version 4 with these columns is the old layout that the restorer reads.
            database.setVersion(4);
            // Each pair is an eventId and its state; the test expects old-1 and old-2 to be sent
            // and old-3 not.
            String[][] rows = {{"old-1", "0"}, {"old-2", "3"}, {"old-3", "1"}};
            for (String[] row : rows) {
                ContentValues values = new ContentValues();
                values.put("eventData", new JSONObject().put("level", row[0]).toString());
                values.put("eventId", row[0]);
                values.put("state", Integer.parseInt(row[1]));
                values.put("tms", 1L);
                values.put("ts", 1L);
                values.put("trackEventName", "level_up");
                values.put("importanceLevel", 0);
                database.insert("se_track_event", null, values);
            }
        }
        preInit(new JSONObject().put("flushBulkSize", 1).put("eventPollingInterval", 3600), true);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().build()));

        // Waiting for at least two, not exactly two, lets a third send still show up in the exact
        // count below.
        waitFor("waiting rows restored and sent", () -> sentEvents("level_up").size() >= 2);
        // A second restore, followed by 500 ms, gives any repeated dispatch time to reach the
        // server; the count must still be 2.
        new app.threads.DatabaseRestorer(app).startRestore();
        Thread.sleep(500);
        List<JSONObject> sent = sentEvents("level_up");
        assertEquals(2, sent.size());
        // Compared as sets, since the two may arrive in either order.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("old-1", "old-2")), new java.util.HashSet<>(
                java.util.Arrays.asList(sent.get(0).getString("_event_id"), sent.get(1).getString("_event_id"))));
    }
}
