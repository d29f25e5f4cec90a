/*
 * Logs a debug line and asks the core to resume its timers. It holds no state, so every call logs
 * and delegates again.
 */
package timer;

import app.autotrack.SolarEngineCore;
import app.threads.SdkLogger;

/**
 * Starts the SDK's report timers once init has set up its senders.
 */
public class TimerStarter {
    public void start() {
        SdkLogger.logDebug("TimerStarter", "start report timers");
        SolarEngineCore.getInstance().resumeTimers();
    }
}
