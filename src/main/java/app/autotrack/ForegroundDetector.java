/*
 * One shared instance holds a volatile foreground flag. onForeground and onBackground set the flag
 * and call resumeTimers or pauseTimers on SolarEngineCore. Repeated calls are not filtered, so two
 * onForeground calls resume the timers twice.
 */
package app.autotrack;

import app.threads.SdkLogger;

/**
 * Whether the app is in the foreground; entering it restarts the SDK's timers, leaving it pauses
 * them.
 */
public class ForegroundDetector {
    private static final ForegroundDetector INSTANCE = new ForegroundDetector();
    public volatile boolean foreground;

    public static ForegroundDetector getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        SdkLogger.logDebug("ForegroundDetector", "app in foreground");
        foreground = true;
        SolarEngineCore.getInstance().resumeTimers();
    }

    public void onBackground() {
        SdkLogger.logDebug("ForegroundDetector", "app in background");
        foreground = false;
        SolarEngineCore.getInstance().pauseTimers();
    }

    public boolean isForeground() {
        return foreground;
    }
}
