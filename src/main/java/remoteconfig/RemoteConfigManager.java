/*
 * Gives remote config a single start point that runs the session's init at most once.
 */
package remoteconfig;

import app.threads.SdkLogger;

public class RemoteConfigManager {

    public abstract static class InstanceHolder {
        public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

        public static RemoteConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public RemoteConfigManager() {
    }

    public boolean initialized = false;

    /**
     * Synchronized with the flag, so concurrent or repeated calls start the session only once;
     * later calls just log an error.
     */
    public synchronized void initialize() {
        if (initialized) {
            SdkLogger.logError("RemoteConfigManager", "repeat call rcInitialize");
            return;
        }
        initialized = true;
        RemoteConfigSession.getInstance().init();
    }

}
