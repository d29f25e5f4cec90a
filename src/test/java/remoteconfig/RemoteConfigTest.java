/*
 * Checks the SDK's remote config through SdkServerTest's helpers. Both tests first seed the
 * remote-config preferences as an earlier launch would have left them, and pre-init with
 * flushBulkSize 1. They then enable RemoteConfig on a builder and initialize. Results are read
 * back through RemoteConfigResolver and through the events the server received.
 */
package remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import app.config.SdkServerTest;
import app.config.SolarEngineConfig;

import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;

/** Remote config: fetched, merged by its merge type, stored, and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest extends SdkServerTest {

    @Test
    public void mergedWithTheUsersLastResultStoredAndReadBackReportingTheShuntOnce() throws Exception {
        // An earlier launch stored a config of its own and the server's last result.
        app.getSharedPreferences("solar_engine_remote_config", Context.MODE_PRIVATE).edit()
                .putString("config:stale", new JSONObject().put("name", "stale").put("value", "old").toString()).commit();
        preInit(new JSONObject().put("flushBulkSize", 1), true);
        // The server's last result as an earlier launch left it: combination c0 with one param,
        // last_result = 7.
        SharedPreferenceManager.getInstance().putString("reciever_result", new JSONObject().put("_combination_id", "c0")
                .put("params", new JSONArray().put(new JSONObject().put("name", "last_result").put("value", 7)))
                .toString());
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        builder.remoteConfig = new RemoteConfig();
        builder.remoteConfig.enabled = true;
        // WITH_USER keeps last_result from the stored result alongside the fetched values, while
        // the locally stored stale entry is gone.
        builder.remoteConfig.mergeType = RemoteConfig.MergeType.WITH_USER;
        assertEquals(0, initialize(builder.build()));

        RemoteConfigResolver resolver = RemoteConfigResolver.getInstance();
        // The group ids are stored after the values, so the wait is for both.
        waitFor("fetched", () -> "hello".equals(resolver.getConfigValue("welcome_text"))
                && !SharedPreferenceManager.getInstance().getString("experiments_group_id_list", "").isEmpty());
        assertEquals(7, resolver.getConfigValue("last_result"));
        assertNull(resolver.getConfigValue("stale"));
        // The combination id is stored as the app key followed by "-c1".
        assertEquals(APP_KEY + "-c1", SharedPreferenceManager.getInstance().getString("combination_id", ""));
        assertEquals("e2", SharedPreferenceManager.getInstance().getString("experiments_group_id_list", ""));

        assertEquals("9.99", resolver.getConfigValue("price_test"));
        // The same value is read twice so the next checks can show the shunt is reported only
        // once.
        assertEquals("9.99", resolver.getConfigValue("price_test"));
        waitFor("shunt reported", () -> !sentEvents("_appABTest").isEmpty());
        // Half a second more gives a second, late _appABTest event time to arrive before the
        // count.
        Thread.sleep(500);
        assertEquals(1, sentEvents("_appABTest").size());
        JSONObject shunt = sentEvents("_appABTest").get(0);
        assertEquals("grp2", shunt.getString("_experiment_id"));
        assertEquals("e2", shunt.getString("_experiment_group_id"));
    }

    @Test
    public void aFailedFetchLeavesTheStoredConfigAndReportsTheError() throws Exception {
        app.getSharedPreferences("solar_engine_remote_config", Context.MODE_PRIVATE).edit()
                .putString("config:welcome_text", new JSONObject().put("name", "welcome_text").put("value", "hi again")
                        .put("source", 1).put("data_status", 1).toString()).commit();
        preInit(new JSONObject().put("flushBulkSize", 1), true);
        // The remote config route answers 503 for this test.
        server.fail(SdkRoutes.REMOTE_CONFIG, 503);
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        builder.remoteConfig = new RemoteConfig();
        builder.remoteConfig.enabled = true;
        assertEquals(0, initialize(builder.build()));

        waitFor("fetch error reported", () -> sentEvents("_appLog").stream()
                .anyMatch(log -> log.optJSONObject("_custom").optInt("record_type") == 20031));
        // The value stored before the launch is still read after the failed fetch.
        assertEquals("hi again", RemoteConfigResolver.getInstance().getConfigValue("welcome_text"));
        // price_test exists only in a fetched answer, so after the failure it reads null.
        assertNull(RemoteConfigResolver.getInstance().getConfigValue("price_test"));
    }
}
