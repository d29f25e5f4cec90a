/*
 * Process-wide tracking switches read through one shared instance. The flags are volatile and the
 * sets copy-on-write, so writes on one thread are seen on others without locks. Only the master
 * flag and the app-click flag start off; the three per-kind flags start on.
 */
package trackconfig;

import android.app.Activity;
import android.view.View;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Which automatic tracking is on, and which activities, views and classes it leaves out. All is off
 * until the app turns it on.
 */
public class AutoTrackConfig {
    private static final AutoTrackConfig INSTANCE = new AutoTrackConfig();

    public volatile boolean autoTrackEnabled;
    public volatile boolean activityTrackEnabled = true;
    public volatile boolean pageTrackEnabled = true;
    public volatile boolean viewTrackEnabled = true;
    public volatile boolean autoTrackAppClick;
    /**
     * Copy-on-write, so isClassIgnored iterates over a snapshot, and adding a duplicate class has
     * no effect.
     */
    public final Set<Class<?>> ignoredClasses = new CopyOnWriteArraySet<>();
    /**
     * Views are held strongly, so an ignored view stays reachable while it is in this set.
     */
    public final Set<View> ignoredViews = new CopyOnWriteArraySet<>();

    public static AutoTrackConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAutoTrackEnabled() {
        return autoTrackEnabled;
    }

    public boolean isActivityTrackEnabled() {
        return activityTrackEnabled;
    }

    public boolean isPageTrackEnabled() {
        return pageTrackEnabled;
    }

    public boolean isViewTrackEnabled() {
        return viewTrackEnabled;
    }

    public boolean isAutoTrackAppClick() {
        return autoTrackAppClick;
    }

    public boolean isActivityIgnored(Activity activity) {
        // A null activity is never ignored.
        return activity != null && isClassIgnored(activity.getClass());
    }

    public boolean isViewIgnored(View view) {
        // A null view is never ignored.
        return view != null && ignoredViews.contains(view);
    }

    public boolean isClassIgnored(Class clazz) {
        for (Class<?> ignored : ignoredClasses) {
            // Subclasses match too. Ignoring Activity.class would ignore every activity, while
            // ignoring a subclass leaves its parent tracked.
            if (ignored.isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }
}
