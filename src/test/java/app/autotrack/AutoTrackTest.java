package app.autotrack;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import app.config.SdkServerTest;
import app.config.SolarEngineConfig;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import trackconfig.AutoTrack;
import trackconfig.AutoTrackConfig;

/** Auto-track: page views of annotated activities and clicks on their views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoTrackTest extends SdkServerTest {

    @AutoTrack
    public static class TrackedActivity extends Activity {
        final AtomicInteger clicks = new AtomicInteger();
        Button button;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            button = new Button(this);
            button.setText("Buy");
            button.setOnClickListener(view -> clicks.incrementAndGet());
            root.addView(button);
            setContentView(root);
        }
    }

    @Test
    public void aTrackedActivitysResumeAndClicksBecomeEvents() throws Exception {
        AutoTrackConfig.getInstance().autoTrackEnabled = true;
        preInit(new JSONObject().put("flushBulkSize", 1), true);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().build()));

        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        waitFor("page view sent", () -> !sentEvents("_appViewScreen").isEmpty());

        ShadowLooper.idleMainLooper();
        activity.button.performClick();
        assertEquals(1, activity.clicks.get());
        waitFor("click sent", () -> !sentEvents("_appClick").isEmpty());
        assertEquals("Buy", sentEvents("_appClick").get(0).getString("_element_content"));
    }
}
