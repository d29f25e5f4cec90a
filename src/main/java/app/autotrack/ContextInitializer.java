/*
 * init touches the DomainNameManager singleton so that it gets created. It then stores the
 * first-start time only when no positive value is saved, so later starts keep the first one.
 */
package app.autotrack;

import android.content.Context;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

/**
 * Sets up what needs the init config and context: the domain table (its defaults depend on the
 * config's debug model) and the first-start time of the SDK on this install.
 */
public class ContextInitializer {
    public void init(Context context) {
        DomainNameManager.getInstance();
        if (SharedPreferenceManager.getInstance().getLong("first_start_time", 0L) <= 0) {
            SharedPreferenceManager.getInstance().putLong("first_start_time", System.currentTimeMillis());
        }
    }
}
