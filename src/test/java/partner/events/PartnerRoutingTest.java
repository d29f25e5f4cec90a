package partner.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import ads.callback.EventReporter;

import app.config.SdkServerTest;
import app.config.SolarEngineConfig;

import com.reyun.solar.engine.AdType;
import com.reyun.solar.engine.partner.PartnerEventType;
import com.reyun.solar.engine.partner.PartnerSDK;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;

/**
 * Partner routing of the events an earlier launch queued: by each event's strategy, once the
 * attribution is known or its wait has timed out. The partner's reporter is the one its plug-in
 * hands in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartnerRoutingTest extends SdkServerTest {
    private final List<String> reported = new CopyOnWriteArrayList<>();

    @After
    public void dropReporter() {
        PartnerManager.partnerAdapters.clear();
    }

    private void queuedEarlier(String strategy, PartnerEventType type, String name) throws Exception {
        List<Object> queue = EventStorage.loadEventData(app);
        queue.add(new JSONObject().put("SolarEngine_EventTypeName", type.ordinal())
                .put("SolarEngine_reporting_strategy", new JSONObject().put("BYTEDANCE_RANGERS_APP_LOG", strategy).toString())
                .put("properties_key", new JSONObject().put("_ectype_name", name).put("_ad_position", name)));
        EventStorage.saveEventData(app, queue);
    }

    private SolarEngineConfig withPartner() {
        PartnerManager.partnerAdapters.put(PartnerSDK.BYTEDANCE_RANGERS_APP_LOG, new Recorder());
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        builder.partners = Arrays.asList(PartnerSDK.BYTEDANCE_RANGERS_APP_LOG);
        return builder.build();
    }

    private boolean queueEmpty() {
        return app.getSharedPreferences("SolarEngine_event_data_storage", Context.MODE_PRIVATE)
                .getString("stored_event_data", null) == null;
    }

    @Test
    public void anInstallAttributedToThePartnerRoutesItsConditionalEventsThere() throws Exception {
        queuedEarlier("BY_ATTRIBUTION", PartnerEventType.AD_SHOW, "banner_top");
        server.route(SdkRoutes.ATTRIBUTION, (request, stub) -> {
            JSONObject answer = new JSONObject(SdkRoutes.attribution(request, stub));
            answer.getJSONObject("data").getJSONObject("ua_data").getJSONObject("user_data").put("channel_id", "514");
            return answer.toString();
        });
        preInit(new JSONObject(), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        assertEquals(0, initialize(withPartner()));

        waitFor("routed after attribution", () -> !reported.isEmpty());
        assertEquals(Arrays.asList("adShow:banner_top"), reported);
        waitFor("queue emptied", this::queueEmpty);
    }

    @Test
    public void withoutAnAttributionTheQueueIsFlushedOnTimeoutByEachStrategy() throws Exception {
        queuedEarlier("BY_ATTRIBUTION", PartnerEventType.AD_SHOW, "banner_top");
        queuedEarlier("ALL", PartnerEventType.EVENT, "level_up");
        preInit(new JSONObject(), true);
        assertEquals(0, initialize(withPartner()));

        Thread.sleep(2000);
        assertTrue(reported.isEmpty());
        waitFor("flushed on timeout", this::queueEmpty);
        assertEquals(Arrays.asList("event:level_up"), reported);
        assertTrue(server.received(SdkRoutes.ATTRIBUTION).isEmpty());
    }

    private class Recorder implements EventReporter {
        @Override
        public void reportEvent(String eventName, JSONObject eventParams) {
            reported.add("event:" + eventName);
        }

        @Override
        public void reportAdShow(AdType adType, String adFormat, String adSource, JSONObject adInfo) {
            reported.add("adShow:" + adSource);
        }

        @Override
        public void reportAdLoad(String adFormat, String adSource, int adW, JSONObject adInfo) {
            reported.add("adLoad");
        }

        @Override
        public void reportAdError(String adSource, String adFormat, int errorType, JSONObject adInfo) {
            reported.add("adError");
        }

        @Override
        public void reportAdReward(int rewardType, int rewardAmount, String rewardItem, int rewardResult, JSONObject rewardInfo) {
            reported.add("adReward");
        }

        @Override
        public void reportAdClick(String adFormat, String adSource, int adW, JSONObject adInfo) {
            reported.add("adClick");
        }

        @Override
        public void reportAdClose(AdType adType, String adFormat, String adSource, JSONObject adInfo) {
            reported.add("adClose");
        }

        @Override
        public void reportAdRequest(int adW, String adFormat, int actualTags, JSONObject adInfo) {
            reported.add("adRequest");
        }

        @Override
        public void reportAdFill(AdType adType, String adFormat, String adSource, String errorType, JSONObject adInfo) {
            reported.add("adFill");
        }
    }
}
