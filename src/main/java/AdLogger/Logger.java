/*
 * Sends every message to android.util.Log. The aliases log, debug, info, logEvent, warn, error,
 * logInfo and logError each forward to one of d, i, w or e. Debug, info and warning lines are
 * written only while the static debug flag is on. The flag starts true and changes only through
 * setDebug.
 */
package AdLogger;

import android.util.Log;

/** The app's one logger: writes to logcat while debug logging is on (App sets it from ConfigStore). */
public final class Logger {
    private static final String DEFAULT_TAG = "App";
    /**
     * Static, so one setDebug call changes the output of every caller in the process.
     */
    private static boolean debug = true;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String message) {
        log(DEFAULT_TAG, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    /**
     * The event name is used as the logcat tag, at info level.
     */
    public static void logEvent(String event, String message) {
        i(event, message);
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (debug) Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (debug) Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        if (debug) Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        // There is no debug check here, so error lines reach logcat even after setDebug(false).
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        e(tag, message, error);
    }

    public static void logInfo(String tag, String message) {
        i(tag, message);
    }

    public static void logError(String message) {
        e(DEFAULT_TAG, message);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }
}
