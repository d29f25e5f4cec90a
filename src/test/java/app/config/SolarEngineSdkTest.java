/*
 * Drives the SDK's public start, initialize, against a StubServer that carries the SDK's routes,
 * then checks what the SDK sends and stores. setUp starts a new server and clears the SDK
 * singletons and remote-config flags that would otherwise carry over from an earlier test in the
 * same JVM; tearDown stops the server. The helper initialize turns the SDK's asynchronous result
 * callback into a return code, and waitFor polls a condition while background work runs. The main
 * test seeds the SDK's preferences before calling initialize so its first requests reach this
 * server. It then follows settings, remote config, device-ID fetches, attribution and an event
 * batch in that order.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.appset.AppSetIdUtil;
import app.autotrack.SolarEngineCore;

import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import install.referrer.InstallReferrerManager;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import setting.SettingManager;
import stubserver.SdkRoutes;
import stubserver.StubServer;

/** The SDK's own start, as an app calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SolarEngineSdkTest {
    /**
     * A new server is built and started for each test in setUp and stopped in tearDown, so
     * requests from one test never show in another's received lists.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkRoutes.register(new StubServer(Paths.get("stubs/data"))).start();
        app = RuntimeEnvironment.getApplication();
        // Each test starts as a new process would: no SDK state from an earlier start.
        SolarEngineCore.instance = null;
        InstallReferrerManager.instance = null;
        remoteconfig.RemoteConfigManager.getInstance().initialized = false;
        remoteconfig.RemoteConfigSession.getInstance().initialized = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks on the SDK's init callback: the callback puts its code into a one-slot queue, and
     * poll waits up to 20 s for it. A call that never answers returns -1, which no assertion here
     * expects, so a hang fails an assertion instead of blocking the test.
     */
    private static int initialize(Application app, String appKey, SolarEngineConfig config) throws InterruptedException {
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(1);
        SolarEngineSdk.getInstance().initialize(app, appKey, config, codes::add);
        Integer code = codes.poll(20, TimeUnit.SECONDS);
        return code == null ? -1 : code;
    }

    /**
     * Polls every 50 ms up to 200 times, about 10 s in all, then checks the condition once more so
     * the failure message names what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void initializeStartsTheSdkAgainstItsServer() throws Exception {
        // initializeBasic must come before initialize, because the second test gets code 101 when
        // it is skipped. It also comes before the preference writes below, which go through the
        // SDK's SharedPreferenceManager.
        SolarEngineSdk.getInstance().initializeBasic(app, "test_app_key");
        // The SDK's own settings point its hosts at the stand-in server.
        SharedPreferenceManager.getInstance().putString("setting_data", new JSONObject()
                .put("ruleDomain", server.url()).put("receiverDomain", server.url()).toString());
        // An earlier launch sent the install event, so this one asks for its attribution.
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        // Remote config is enabled on the builder's field so that initialize sends the
        // remote-config request checked further down.
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        builder.remoteConfig = new RemoteConfig();
        builder.remoteConfig.enabled = true;
        SolarEngineConfig config = builder.build();
        // Attribution arrives on an SDK callback, and this one-slot queue hands it to the test
        // thread; the error callback adds nothing, so an error leaves poll to time out.
        BlockingQueue<JSONObject> attributions = new ArrayBlockingQueue<>(1);
        config.setAttributionListener(new AttributionListener() {
            @Override
            public void onAttributionReceived(JSONObject attribution) {
                attributions.add(attribution);
            }

            @Override
            public void onAttributionError(int code) {
            }
        });

        // 0 is the code the test expects for a successful start; the refusal codes 101 and 102 are
        // checked in the next test.
        assertEquals(0, initialize(app, "test_app_key", config));

        waitFor("settings request", () -> !server.received(SdkRoutes.SETTINGS).isEmpty());
        assertEquals("test_app_key", new JSONObject(server.received(SdkRoutes.SETTINGS).get(0).body).getString("_appkey"));
        // The test expects the settings answer to hold an attRetryLimit of 3. Reading it back
        // through SettingManager, where -1 is the default, shows the answer was parsed and stored,
        // not just received.
        waitFor("settings applied", () -> SettingManager.getInstance().getSettingInt("attRetryLimit", -1) == 3);

        waitFor("remote config request", () -> !server.received(SdkRoutes.REMOTE_CONFIG).isEmpty());
        JSONObject remoteConfigBody = new JSONObject(server.received(SdkRoutes.REMOTE_CONFIG).get(0).body);
        assertEquals("test_app_key", remoteConfigBody.getString("_appkey"));
        // A non-empty _distinct_id shows the SDK had its device identity before it asked for
        // remote config.
        assertFalse(remoteConfigBody.getString("_distinct_id").isEmpty());

        // No Play services here: both GAID fetchers were tried and failed.
        String gaidTrail = SolarEngineCore.getInstance().getGaidManager().getStatusRecord();
        // The status record is the assertion message, so a failure shows the whole trail.
        assertTrue(gaidTrail, gaidTrail.contains("f"));
        assertTrue(SolarEngineCore.getInstance().getDependencyManager().getDependency("oaid_first_call").isReady());
        assertTrue(SolarEngineCore.getInstance().getDependencyManager().getDependency("appset_id").isReady());
        // No Play Store: the install referrer was asked for and the service was unavailable.
        assertEquals("f", InstallReferrerManager.getInstance().getStatus());

        // Waits up to 10 s for the listener set on the config.
        JSONObject attribution = attributions.poll(10, TimeUnit.SECONDS);
        assertEquals("organic", attribution.getString("channel_name"));
        StubServer.Received attributionRequest = server.received(SdkRoutes.ATTRIBUTION).get(0);
        // The same _distinct_id in the delivered answer and in the request body ties the
        // listener's result to this request.
        assertEquals(attribution.getString("_distinct_id"), new JSONObject(attributionRequest.body).getString("_distinct_id"));
        // The query is the assertion message, so a missing Sig= parameter shows what was actually
        // sent.
        assertTrue(attributionRequest.query, attributionRequest.query.contains("Sig="));
        // getAttribution must return what the listener got, so the SDK keeps the answer after
        // delivering it.
        assertEquals(attribution.toString(), SolarEngineSdk.getInstance().getAttribution().toString());

        // An ad impression tracked now reaches the receiver in an event batch.
        app.ads.AdImpressionEventModel impression = new app.ads.AdImpressionEventModel();
        impression.ecpm = 1.5;
        impression.currencyType = "USD";
        SolarEngineSdk.getInstance().trackAdImpression(impression);
        // Stored events go out on the report timer, which runs on the emulated clock.
        waitFor("impression batch", () -> {
            // Each poll moves the emulated clock 500 ms, so the 200 polls of waitFor cover up to
            // 100 s of SDK time in about 10 s of real time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            // A batch may hold other events as well, so the body is searched for the impression's
            // name and its ecpm together.
            return server.received(SdkRoutes.EVENTS).stream().anyMatch(batch ->
                    batch.body.contains("\"_event_name\":\"_appImp\"") && batch.body.contains("\"_ad_ecpm\":1.5"));
        });
    }

    @Test
    public void initializeRefusesWithoutPreInitOrAppKey() throws Exception {
        SolarEngineConfig config = new SolarEngineConfig.Builder().build();
        // No initializeBasic has run in this test, so initialize refuses with 101.
        assertEquals(101, initialize(app, "never_pre_initialized", config));
        SolarEngineSdk.getInstance().initializeBasic(app, "blank_key_case");
        // Pre-init is done now, so the refusal with 102 comes from the empty app key alone.
        assertEquals(102, initialize(app, "", config));
        List<StubServer.Received> received = server.received();
        // Neither refusal may reach the network.
        assertTrue(received.isEmpty());
    }

    @Test
    public void theAppSetIdFetchHearsThatItsTaskFailed() throws Exception {
        // The failure message comes back on another thread, and this queue holds the first one.
        BlockingQueue<String> failures = new ArrayBlockingQueue<>(1);
        AppSetIdUtil.fetchAppSetId(app, new AppSetIdUtil.AppSetIdListener() {
            @Override
            public void onSuccess(AppSetIdUtil.AppSetIdResult appSetId) {
            }

            @Override
            public void onFailure(String errMsg) {
                failures.add(errMsg);
            }
        });
        // No Play services here: the App Set task fails.
        String failure = failures.poll(5, TimeUnit.SECONDS);
        // failure is null if 5 s pass with no callback; the null check turns that into a plain
        // assertion failure instead of a NullPointerException.
        assertTrue(failure, failure != null && failure.contains("Google Play services not available"));
    }
}
