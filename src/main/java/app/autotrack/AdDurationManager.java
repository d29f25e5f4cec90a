/*
 * Measures, per session id, how long the app sits in the background, using the monotonic
 * elapsedRealtime clock so wall-clock changes do not skew it. onAppBackground stamps a start time
 * for every id currently in sessions, and onAppForeground removes that stamp and adds the gap to
 * backgroundDurations. All three maps share the same id keys, and only ids present in sessions are
 * touched.
 */
package app.autotrack;

import android.os.SystemClock;

import app.threads.SdkLogger;

import java.util.concurrent.ConcurrentHashMap;

public class AdDurationManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile AdDurationManager instance;
    public final ConcurrentHashMap<String, Long> sessions = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> backgroundStartTimes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> backgroundDurations = new ConcurrentHashMap<>();

    public static AdDurationManager getInstance() {
        if (instance == null) {
            synchronized (AdDurationManager.class) {
                if (instance == null) {
                    instance = new AdDurationManager();
                }
            }
        }
        return instance;
    }

    public void onAppForeground() {
        long now = SystemClock.elapsedRealtime();
        for (String uniqueId : sessions.keySet()) {
            // Removing the stamp means a second foreground call without a background call in
            // between adds nothing.
            Long bgStart = backgroundStartTimes.remove(uniqueId);
            if (bgStart != null) {
                long bgDuration = now - bgStart;
                // Example: background at 1000 ms, foreground at 4500 ms adds 3500 to any total
                // already stored; a zero gap is skipped.
                if (bgDuration > 0) {
                    Long existing = backgroundDurations.get(uniqueId);
                    long newDuration = (existing != null ? existing : 0L) + bgDuration;
                    backgroundDurations.put(uniqueId, newDuration);
                    SdkLogger.logDebug("AdDurationManager", "App foreground, added background time: " + bgDuration + "ms for uniqueId: " + uniqueId);
                }
            }
        }
    }

    public void onAppBackground() {
        long now = SystemClock.elapsedRealtime();
        for (String uniqueId : sessions.keySet()) {
            backgroundStartTimes.put(uniqueId, now);
            SdkLogger.logDebug("AdDurationManager", "App background, recorded background start time for uniqueId: " + uniqueId);
        }
    }

}
