/*
 * Both methods ignore their arguments, so calls to them log nothing.
 */
package app.threads;

public abstract class NoOpLogger {
    public static void logWithLevel(boolean error, String msg) {}

    public static void logInfo(String msg) {}
}
