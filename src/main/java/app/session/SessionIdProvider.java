/*
 * Both methods lock the class. init replaces any id with a fresh random UUID, and getSessionId
 * makes one on first use if init never ran, so callers never get null.
 */
package app.session;

import android.content.Context;

import java.util.UUID;

/** Keeps one session id for the process: made when the app starts, read by the tracker. */
public final class SessionIdProvider {
    private static String sessionId;

    private SessionIdProvider() {
    }

    public static synchronized void init(Context context) {
        sessionId = UUID.randomUUID().toString();
    }

    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }
}
