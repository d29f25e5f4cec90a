/*
 * Base class for SDK integration tests under Robolectric. Before each test it starts the route
 * server on stubs/data, sets a connected Wi-Fi network and clears the SDK's singleton fields and
 * flags, so each test starts from scratch; after each test it stops the server. Subclasses call
 * preInit, then initialize, then wait with waitFor or waitOnClock and read the server's received
 * requests or the sinks' SQLite tables. preInit must come before initialize, since it writes the
 * cached settings that point the SDK at this server.
 */
package app.config;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.sqlite.SQLiteDatabase;

import app.autotrack.DomainNameManager;
import app.autotrack.SolarEngineCore;
import app.threads.FileLogger;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import install.referrer.InstallReferrerManager;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import partner.events.PartnerManager;
import setting.SettingManager;
import stubserver.SdkRoutes;
import stubserver.StubServer;
import trackconfig.AutoTrackConfig;

/**
 * Starts the SDK as an app does, against the stand-in server, from the state of a fresh process;
 * and reads what the server received and what the SDK stored.
 */
public abstract class SdkServerTest {
    /**
     * The key initialize always passes. Only preInit's overload can use a different one.
     */
    protected static final String APP_KEY = "test_app_key";
    /**
     * Created and started per test in startServer, and stopped in stopServer.
     */
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Routes are registered before start, so the first request already finds them. stubs/data
        // is resolved against the working directory.
        server = SdkRoutes.register(new StubServer(Paths.get("stubs/data"))).start();
        app = RuntimeEnvironment.getApplication();
        // Type WIFI with subtype 0, reported as connected.
        onNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // Clearing these static fields drops every instance an earlier test created.
        SolarEngineCore.instance = null;
        InstallReferrerManager.instance = null;
        SettingManager.settingManager = null;
        DomainNameManager.instance = null;
        PartnerManager.instance = null;
        FileLogger.instance = null;
        // These singletons are kept, so only their initialized flags and the cache's entries are
        // cleared.
        remoteconfig.RemoteConfigManager.getInstance().initialized = false;
        remoteconfig.RemoteConfigSession.getInstance().initialized = false;
        cache.RemoteConfigCache.getInstance().infos.clear();
        // Auto-track starts off, and tests that need it turn it on after this.
        AutoTrackConfig.getInstance().autoTrackEnabled = false;
    }

    /** The device's active network (Robolectric's own is a 2G one). */
    protected void onNetwork(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected, available one of the given type and
        // subtype.
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Pre-inits the SDK and leaves it settings cached as an earlier launch did: the given ones, with
     * the hosts on the stand-in server. Fresh settings are not asked for again.
     */
    protected void preInit(JSONObject settings, boolean fresh) throws Exception {
        preInit(APP_KEY, settings, fresh);
    }

    /** The same for an app key of its own (the app's, from its config); that launch was the first. */
    protected void preInit(String appKey, JSONObject settings, boolean fresh) throws Exception {
        // Basic init comes before the preference writes below.
        SolarEngineSdk.getInstance().initializeBasic(app, appKey);
        // Marks this start as not the first. A test that wants a first launch removes this key
        // afterwards.
        SharedPreferenceManager.getInstance().putBoolean("is_first_sdk_start", false);
        // Both the rule and receiver domains point at this server, so requests to either reach it.
        settings.put("ruleDomain", server.url()).put("receiverDomain", server.url());
        // settingInterval 3600 is put into the caller's JSONObject itself, so the caller's object
        // changes too.
        SharedPreferenceManager.getInstance().putString("setting_data", settings.put("settingInterval", 3600).toString());
        if (fresh) {
            // Stamps the settings as fetched now. With fresh false, this call writes no stamp.
            SharedPreferenceManager.getInstance().putLong("setting_request_time", System.currentTimeMillis());
        }
    }

    protected int initialize(SolarEngineConfig config) throws InterruptedException {
        // Capacity one: the first code is kept, and a second callback's add would throw
        // IllegalStateException.
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(1);
        SolarEngineSdk.getInstance().initialize(app, APP_KEY, config, codes::add);
        // Waits up to 20 s of real time and returns -1 if no callback came.
        Integer code = codes.poll(20, TimeUnit.SECONDS);
        return code == null ? -1 : code;
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 polls 50 ms apart, about 10 s in all, stopping as soon as the condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Checks once more, so a condition met during the last sleep still passes. what is the
        // failure message.
        assertTrue(what, condition.getAsBoolean());
    }

    /** Waits while the emulated clock runs, for what the SDK's timers do. */
    protected static void waitOnClock(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> {
            // Each poll first advances Robolectric's clock by 500 ms, so 200 polls cover 100 s of
            // SDK time in about 10 s of real time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    /** Every event the receiver got in its batches, oldest first. */
    protected List<JSONObject> sentEvents() {
        List<JSONObject> events = new ArrayList<>();
        // Batches are read in the order the server received them, and events keep their order
        // within a batch.
        for (StubServer.Received batch : server.received(SdkRoutes.EVENTS)) {
            JSONArray array;
            try {
                array = new JSONArray(batch.body);
            } catch (org.json.JSONException e) {
                // A body that is not a JSON array fails the test, with the body in the message.
                throw new AssertionError("not a JSON batch: " + batch.body, e);
            }
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object.
                events.add(array.optJSONObject(i));
            }
        }
        return events;
    }

    protected List<JSONObject> sentEvents(String name) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject event : sentEvents()) {
            // Matches on _event_name; an event without that field does not match.
            if (name.equals(event.optString("_event_name"))) {
                events.add(event);
            }
        }
        return events;
    }

    /** The rows of the event sink's SQLite table: event_name, status, report_count, event_id. */
    protected List<String[]> storedEvents() {
        return storedRows("se_event");
    }

    /** The rows of a sink's ("se_event", "se_log") SQLite table. */
    protected List<String[]> storedRows(String sink) {
        List<String[]> rows = new ArrayList<>();
        // Each sink has its own database file named after it, such as se_event.db.
        File file = app.getDatabasePath(sink + ".db");
        if (!file.exists()) {
            // No file yet means the sink has stored nothing, so the list is empty.
            return rows;
        }
        // Opened read-only. Try-with-resources closes the cursor and then the database.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("SELECT event_name, status, report_count, event_id FROM event_table", null)) {
            while (cursor.moveToNext()) {
                // All four columns are read as strings, whatever type they were stored as.
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
            }
        } catch (android.database.sqlite.SQLiteException e) {
            // the sink has not made its table yet
        }
        // If the query threw, this holds whatever rows were read before that, usually none.
        return rows;
    }

    protected List<String[]> storedEvents(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : storedEvents()) {
            // row[0] is event_name, the first column selected.
            if (name.equals(row[0])) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The config with the app's attribution listener, which adds to heard the attribution or the failure's code. */
    protected static SolarEngineConfig heardBy(SolarEngineConfig config, java.util.Collection<Object> heard) {
        // Changes and returns the same config. One listener sends both outcomes to the same
        // collection, in arrival order.
        config.setAttributionListener(new AttributionListener() {
            @Override
            public void onAttributionReceived(JSONObject attribution) {
                heard.add(attribution);
            }

            @Override
            public void onAttributionError(int code) {
                // The code is boxed to an Integer, which is how the tests compare it.
                heard.add(code);
            }
        });
        return config;
    }
}
