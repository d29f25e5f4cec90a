/*
 * Runs an activity under Robolectric with auto-track on and checks two things: the events the
 * server receives and the layout watchers the SDK keeps on the decor view. TrackedActivity is the
 * annotated subject. layoutWatchers counts the watchers by reading the view tree's private
 * listener list through reflection. Each test turns the master switch on before preInit and
 * initialize, since SdkServerTest turns it off before every test.
 */
package app.autotrack;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import app.config.SdkServerTest;
import app.config.SolarEngineConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import trackconfig.AutoTrack;
import trackconfig.AutoTrackConfig;

/** Auto-track: page views of annotated activities and clicks on their views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoTrackTest extends SdkServerTest {

    /**
     * The annotation is what makes this activity tracked. The plain Activity in the second test
     * lacks it.
     */
    @AutoTrack
    public static class TrackedActivity extends Activity {
        /**
         * Counts the app's own click handling, to show it still runs alongside tracking.
         */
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
        // The cached settings set flushBulkSize to 1, so the waits below can see single events on
        // the server.
        preInit(new JSONObject().put("flushBulkSize", 1), true);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().build()));

        // setup takes the activity through create, start and resume, and the resume is what yields
        // the page view.
        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        waitFor("page view sent", () -> !sentEvents("_appViewScreen").isEmpty());

        // Runs pending main-looper work first, so whatever the SDK posted for the new layout is in
        // place before the click.
        ShadowLooper.idleMainLooper();
        activity.button.performClick();
        // The app's own listener ran exactly once.
        assertEquals(1, activity.clicks.get());
        waitFor("click sent", () -> !sentEvents("_appClick").isEmpty());
        // _element_content carries the clicked button's text.
        assertEquals("Buy", sentEvents("_appClick").get(0).getString("_element_content"));
    }

    /** The auto-track layout watchers registered on the activity's view tree. */
    private static long layoutWatchers(Activity activity) {
        // Reads the global layout listener list through reflection. The field is null until a
        // listener is first added.
        Object listeners = ReflectionHelpers.getField(activity.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalLayoutListeners");
        // A null list counts as zero watchers. mData holds the listeners currently registered.
        List<?> data = listeners == null ? List.of() : ReflectionHelpers.getField(listeners, "mData");
        // Only the SDK's LayoutWatcher instances count, not other layout listeners.
        return data.stream().filter(listener -> listener instanceof AutoTrackManager.LayoutWatcher).count();
    }

    @Test
    public void eachTrackedActivityHasOneLayoutWatcherWhileItRuns() throws Exception {
        AutoTrackConfig.getInstance().autoTrackEnabled = true;
        preInit(new JSONObject(), true);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().build()));

        ActivityController<TrackedActivity> first = Robolectric.buildActivity(TrackedActivity.class).setup();
        // A pause and a resume must not add a second watcher.
        first.pause().resume();
        assertEquals(1, layoutWatchers(first.get()));
        // Another tracked activity comes over it.
        first.pause();
        ActivityController<TrackedActivity> second = Robolectric.buildActivity(TrackedActivity.class).setup();
        // first stops only after second is set up, the order in which one activity covers another.
        first.stop();
        // The covered activity loses its watcher while the new one holds its own.
        assertEquals(0, layoutWatchers(first.get()));
        assertEquals(1, layoutWatchers(second.get()));
        // Then one without the annotation, which is left and resumed again.
        second.pause();
        // Unannotated, so it is not tracked.
        ActivityController<Activity> plain = Robolectric.buildActivity(Activity.class).setup();
        second.stop();
        plain.pause().resume();
        // Resuming an untracked activity puts no watcher back on the stopped tracked one.
        assertEquals(0, layoutWatchers(second.get()));
    }
}
