/*
 * Checks, against SdkServerTest's server, when the SDK asks for attribution, how it caches the
 * answer and how often listeners hear it. Each test pre-inits with cached settings and decides
 * whether the install counts as already sent. It then initializes with a config whose attribution
 * listener adds to heard, and reads what the server received. Most waits poll real time; the
 * install test also advances the emulated clock, since the install event depends on SDK timers.
 */
package app.autotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config.SdkServerTest;
import app.config.SolarEngineConfig;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;

/** Attribution: asked for once the install was sent, cached, and told to its callbacks once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttributionTest extends SdkServerTest {
    /**
     * Copy-on-write, so the test thread can read it while callbacks add to it. It holds either the
     * attribution JSONObject or a failure code as an Integer.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    private SolarEngineConfig configHeard() {
        return heardBy(new SolarEngineConfig.Builder().build(), heard);
    }

    @Test
    public void aFreshInstallSendsItsInstallEventThenAsksForAttribution() throws Exception {
        preInit(new JSONObject(), true);
        // preInit marked this start as not the first. Removing the flag makes the launch a fresh
        // install, so an install event is due.
        SharedPreferenceManager.getInstance().remove("is_first_sdk_start");
        assertEquals(0, initialize(configHeard()));

        // The install event waits on SDK timers, so this wait also advances the emulated clock.
        waitOnClock("install event sent", () -> sentEvents("_appInstall").size() == 1);
        // When the install event is first seen, no attribution request has been made yet.
        assertTrue(server.received(SdkRoutes.ATTRIBUTION).isEmpty());
        waitFor("attribution heard", () -> heard.size() == 1);
        assertEquals(1, server.received(SdkRoutes.ATTRIBUTION).size());
        // channel_name comes from the server's reply on the attribution route.
        assertEquals("organic", ((JSONObject) heard.get(0)).getString("channel_name"));
    }

    @Test
    public void theAttributionIsCachedAndHandedToEachCallbackOnce() throws Exception {
        preInit(new JSONObject(), true);
        // Marks the install as already sent, so attribution does not wait for an install event.
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        List<JSONObject> other = new CopyOnWriteArrayList<>();
        // A second callback, added before initialize, must also get the answer exactly once.
        SolarEngineCore.getInstance().getAttributionManager().addCallback(new AttributionManager.Callback() {
            @Override
            public void onSuccess(JSONObject attribution) {
                other.add(attribution);
            }

            @Override
            public void onFailure(int code) {
            }
        });
        assertEquals(0, initialize(configHeard()));

        waitFor("attribution heard", () -> heard.size() == 1 && other.size() == 1);
        String query = server.received(SdkRoutes.ATTRIBUTION).get(0).query;
        // The query is also the assert message, so a failure shows what was sent.
        assertTrue(query, query.contains("Sig="));
        JSONObject attribution = (JSONObject) heard.get(0);
        assertEquals("organic", attribution.getString("channel_name"));
        // The cached value is exactly the JSON string the listener received.
        assertEquals(attribution.toString(), SharedPreferenceManager.getInstance().getString("attribution_cache", ""));
        // Asked again, the cached answer is used and nobody hears it twice.
        SolarEngineCore.getInstance().getAttributionManager().requestAttribution(false);
        // Gives any asynchronous path time to run. All three counts must still be one afterwards.
        Thread.sleep(300);
        assertEquals(1, heard.size());
        assertEquals(1, other.size());
        assertEquals(1, server.received(SdkRoutes.ATTRIBUTION).size());
    }

    @Test
    public void aFailingReceiverIsRetriedUpToTheLimitThenTheFailureIsHeard() throws Exception {
        // With attRetryLimit at 2, the SDK makes at most two attempts in all.
        preInit(new JSONObject().put("attRetryLimit", 2), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        // Every attribution request gets HTTP 500.
        server.fail(SdkRoutes.ATTRIBUTION, 500);
        assertEquals(0, initialize(configHeard()));

        waitFor("failure heard", () -> heard.size() == 1);
        // Once the attempts run out, the listener hears 1002, compared here as an Integer.
        assertEquals(1002, heard.get(0));
        // A failure leaves no cached attribution.
        assertEquals("", SharedPreferenceManager.getInstance().getString("attribution_cache", ""));
        // attRetryLimit counts every attempt, the first one too.
        assertEquals(2, server.received(SdkRoutes.ATTRIBUTION).size());
    }

    @Test
    public void aRefusalStatusFailsAtOnceWithoutRetries() throws Exception {
        preInit(new JSONObject(), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        // The HTTP call succeeds, but the body carries status 1003.
        server.route(SdkRoutes.ATTRIBUTION, (request, stub) -> "{\"status\":1003}");
        assertEquals(0, initialize(configHeard()));

        waitFor("refusal heard", () -> heard.size() == 1);
        assertEquals(1003, heard.get(0));
        // Long enough for a retry to have reached the server, so a single received request shows
        // none was made.
        Thread.sleep(2500);
        assertEquals(1, server.received(SdkRoutes.ATTRIBUTION).size());
    }
}
