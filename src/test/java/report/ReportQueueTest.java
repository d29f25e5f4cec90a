/*
 * Starts ReportQueue from a Robolectric activity and expects the first value handed to its
 * callback, within 20 seconds, to have channel_name organic. A paid impression queued through
 * ReportQueue and a tab_open event tracked through TrackerCore must then both turn up in
 * sentEvents. The impression's revenue of 0.0015 is expected back as an _ad_ecpm of 1.5, that is
 * 0.0015 × 1000.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.config.SdkServerTest;
import app.core.TrackerCore;
import app.logging.AdRequestInfo;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's joins to the analytics SDK: its start from the main screen, paid impressions and tracker events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportQueueTest extends SdkServerTest {

    @Test
    public void theAppStartsTheSdkAndItsImpressionsAndEventsReachTheReceiver() throws Exception {
        preInit(new JSONObject(), true);
        SharedPreferenceManager.getInstance().putBoolean("install_send", true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // One slot: a second value from the callback would make add throw IllegalStateException
        // inside the callback.
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        ReportQueue.getInstance().start(activity, APP_KEY, "account", "secret", data -> {
            results.add(data);
            // The callback's type is a Kotlin function returning Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        assertEquals("organic", new JSONObject(results.poll(20, TimeUnit.SECONDS)).getString("channel_name"));

        AdRequestInfo info = new AdRequestInfo();
        info.setRevenue(0.0015);
        info.setNetworkName("network");
        ReportQueue.getInstance().enqueue(info);
        TrackerCore.getInstance().trackEventWithProperties("tab_open", new JSONObject().put("tab", 2));
        waitOnClock("impression and event sent", () -> !sentEvents("_appImp").isEmpty() && !sentEvents("tab_open").isEmpty());
        String impression = sentEvents("_appImp").get(0).toString();
        assertTrue(impression, impression.contains("\"_ad_ecpm\":1.5") && impression.contains("\"network\""));
        assertTrue(sentEvents("tab_open").get(0).toString().contains("\"tab\":2"));
    }
}
