/*
 * Holds the last activity passed to setCurrentActivity only weakly. Once that activity is
 * collected, getCurrentActivity returns null.
 */
package storage;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The SDK's activity tracker: the activity the user saw last.
 */
public class CurrentActivityHolder {
    public WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
