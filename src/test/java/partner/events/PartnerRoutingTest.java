/*
 * Checks how the SDK routes events to a configured partner, using SdkServerTest's app, server,
 * preInit, initialize and waitFor. A test may seed the stored event queue with queuedEarlier and
 * may rewrite the attribution route. It then pre-inits, initializes with a config naming the
 * partner, and watches two things: the reporter's static reported list and the queue's stored
 * preference. reported and PartnerManager.partnerAdapters are static, so dropReporter clears both
 * after every test so one test's state cannot leak into the next.
 */
package partner.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.config.SdkServerTest;
import app.config.SolarEngineConfig;
import app.core.TrackerCore;

import com.reyun.solar.engine.partner.PartnerEventType;
import com.reyun.solar.engine.partner.PartnerSDK;
import com.reyun.solar.engine.partner.RangersAppLogReporter;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;

/**
 * Partner routing of the events an earlier launch queued: by each event's strategy, once the
 * attribution is known, has failed or its wait has timed out; and of the events tracked now. The
 * partner's reporter is the one its plug-in brings (the stand-in keeps what it is handed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartnerRoutingTest extends SdkServerTest {
    /**
     * This is the reporter's own static list object, so clearing it here clears what the reporter
     * records.
     */
    private final List<String> reported = RangersAppLogReporter.reported;
    /** What the app's attribution listener heard: the attribution, or the failure's code. */
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();

    @After
    public void dropReporter() {
        PartnerManager.partnerAdapters.clear();
        reported.clear();
    }

    private void queuedEarlier(String strategy, PartnerEventType type, String name) throws Exception {
        // Loads the stored queue, appends one event and saves it back, so two calls leave a
        // two-event queue in call order.
        List<Object> queue = EventStorage.loadEventData(app);
        // The type is stored as its ordinal and the strategy as a JSON string keyed by partner;
        // the name fills both _ectype_name and _ad_position, which is why reports read like
        // adShow:banner_top.
        queue.add(new JSONObject().put("SolarEngine_EventTypeName", type.ordinal())
                .put("SolarEngine_reporting_strategy", new JSONObject().put("BYTEDANCE_RANGERS_APP_LOG", strategy).toString())
                .put("properties_key", new JSONObject().put("_ectype_name", name).put("_ad_position", name)));
        EventStorage.saveEventData(app, queue);
    }

    private SolarEngineConfig withPartner() {
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        builder.partners = Arrays.asList(PartnerSDK.BYTEDANCE_RANGERS_APP_LOG);
        return heardBy(builder.build(), heard);
    }

    private boolean queueEmpty() {
        // The queue counts as empty only when its storage key is absent altogether.
        return app.getSharedPreferences("SolarEngine_event_data_storage", Context.MODE_PRIVATE)
                .getString("stored_event_data", null) == null;
    }

    private void attributedToThePartner() {
        server.route(SdkRoutes.ATTRIBUTION, (request, stub) -> {
            JSONObject answer = new JSONObject(SdkRoutes.attribution(request, stub));
            // Starts from the route's normal attribution answer and sets user_data.channel_id to
            // "514"; the other attribution tests remove the field or fail the call.
            answer.getJSONObject("data").getJSONObject("ua_data").getJSONObject("user_data").put("channel_id", "514");
            return answer.toString();
        });
    }

    @Test
    public void anInstallAttributedToThePartnerRoutesItsConditionalEventsThere() throws Exception {
        queuedEarlier("BY_ATTRIBUTION", PartnerEventType.AD_SHOW, "banner_top");
        attributedToThePartner();
        preInit(new JSONObject(), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        assertEquals(0, initialize(withPartner()));

        waitFor("routed after attribution", () -> !reported.isEmpty());
        // Only the queued AD_SHOW event is reported, as its type's prefix followed by its name.
        assertEquals(Arrays.asList("adShow:banner_top"), reported);
        waitFor("queue emptied", this::queueEmpty);
    }

    @Test
    public void theEventsTrackedInAStartAttributedToAListedPartnerReachItsReporter() throws Exception {
        attributedToThePartner();
        preInit(new JSONObject(), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        assertEquals(0, initialize(withPartner()));

        TrackerCore.getInstance().trackEventWithProperties("level_up", new JSONObject().put("level", 3));
        waitFor("routed to the partner", () -> reported.contains("event:level_up"));
        // The routed event also reaches the receiver, exactly once.
        waitOnClock("and sent to the receiver", () -> sentEvents("level_up").size() == 1);
    }

    @Test
    public void withoutAnAttributionTheQueueIsFlushedOnTimeoutByEachStrategy() throws Exception {
        queuedEarlier("BY_ATTRIBUTION", PartnerEventType.AD_SHOW, "banner_top");
        queuedEarlier("ALL", PartnerEventType.EVENT, "level_up");
        // The install event asks for the attribution once it is reported, so no report comes in time.
        preInit(new JSONObject().put("flushBulkSize", 100).put("eventPollingInterval", 60), true);
        assertEquals(0, initialize(withPartner()));

        // Two seconds with nothing reported shows that neither queued event goes out before the
        // timeout.
        Thread.sleep(2000);
        assertTrue(reported.isEmpty());
        waitFor("flushed on timeout", this::queueEmpty);
        // After the timeout only the ALL event was routed; the BY_ATTRIBUTION event left the queue
        // without a report.
        assertEquals(Arrays.asList("event:level_up"), reported);
        // No attribution request was made at all in this start.
        assertTrue(server.received(SdkRoutes.ATTRIBUTION).isEmpty());
    }

    @Test
    public void anAttributionWithoutAChannelKeepsTheConditionalEventsQueuedUntilTheTimeout() throws Exception {
        queuedEarlier("BY_ATTRIBUTION", PartnerEventType.AD_SHOW, "banner_top");
        queuedEarlier("ALL", PartnerEventType.EVENT, "level_up");
        server.route(SdkRoutes.ATTRIBUTION, (request, stub) -> {
            JSONObject answer = new JSONObject(SdkRoutes.attribution(request, stub));
            answer.getJSONObject("data").getJSONObject("ua_data").getJSONObject("user_data").remove("channel_id");
            return answer.toString();
        });
        preInit(new JSONObject(), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        assertEquals(0, initialize(withPartner()));

        // The partner's routing heard the attribution before the app's listener did.
        assertTrue(heard.poll(10, TimeUnit.SECONDS) instanceof JSONObject);
        assertEquals(Arrays.asList("event:level_up"), reported);
        // The one event left in storage is the BY_ATTRIBUTION one, held back while the ALL event
        // has already gone out.
        assertEquals(1, EventStorage.loadEventData(app).size());
        waitFor("flushed on timeout", this::queueEmpty);
        // The timeout flush empties the queue but reports nothing new, so the held event never
        // reaches the partner.
        assertEquals(Arrays.asList("event:level_up"), reported);
    }

    @Test
    public void aFailedAttributionFlushesTheQueueByEachStrategy() throws Exception {
        queuedEarlier("BY_ATTRIBUTION", PartnerEventType.AD_SHOW, "banner_top");
        queuedEarlier("ALL", PartnerEventType.EVENT, "level_up");
        // The route answers with only status 1003, and the listener hears exactly that code.
        server.route(SdkRoutes.ATTRIBUTION, (request, stub) -> "{\"status\":1003}");
        preInit(new JSONObject(), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        assertEquals(0, initialize(withPartner()));

        assertEquals(1003, heard.poll(10, TimeUnit.SECONDS));
        // The queue is checked right after the listener heard, with no wait, so it was already
        // flushed by then.
        assertTrue(queueEmpty());
        assertEquals(Arrays.asList("event:level_up"), reported);
    }
}
