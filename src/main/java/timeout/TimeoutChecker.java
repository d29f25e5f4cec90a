/*
 * Counts started activities, treating the step from none to one as entering the foreground and the
 * step from one to none as leaving it. The constructor registers the callbacks, so creating an
 * instance is enough to start tracking. This requires the core's context to be an Application, or
 * the cast fails. A flag passed to the constructor forces a new session on the first foreground
 * entry.
 */
package timeout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.autotrack.ForegroundDetector;
import app.autotrack.SolarEngineCore;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows the app between foreground and background. Leaving stores the exit time; coming back after
 * more than APP_EXIT_TIMEOUT starts a new session. It is registered while the app runs, so it counts
 * only the activities it saw start: the stop of one started before it (the splash finishing under the
 * main screen) does not take the app to the background.
 */
public class TimeoutChecker implements Application.ActivityLifecycleCallbacks {
    public static long APP_EXIT_TIMEOUT = 30000L;

    /**
     * A set, so a second start of the same activity is not counted twice. Each entry stays
     * strongly referenced until its stop.
     */
    public final Set<Activity> startedActivities = new HashSet<>();
    /**
     * When true, the next foreground entry refreshes the session id without asking the core.
     */
    public boolean exitTimedOut;

    public TimeoutChecker(boolean exitTimedOut) {
        this.exitTimedOut = exitTimedOut;
        ((Application) SolarEngineCore.getInstance().getContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add returns false for an activity already in the set, so only a real change from zero to
        // one enters the foreground.
        if (startedActivities.add(activity) && startedActivities.size() == 1) {
            // Either the constructor's flag or the core's own exit check is enough to refresh the
            // session id.
            if (exitTimedOut || SolarEngineCore.getInstance().isAppExitTimeout()) {
                SolarEngineCore.getInstance().refreshSessionId();
            }
            // Cleared on every entry, so the constructor's flag counts only once.
            exitTimedOut = false;
            ForegroundDetector.getInstance().onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // remove returns false for an activity that started before registration, so its stop never
        // empties the set or sends the app to the background.
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
            // Wall-clock milliseconds, stored before the detector hears of the background.
            SharedPreferenceManager.getInstance().putLong("app_exit_time", System.currentTimeMillis());
            ForegroundDetector.getInstance().onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
