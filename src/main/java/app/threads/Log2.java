package app.threads;

public abstract class Log2 {
    public static void logWithLevel(boolean error, String msg) {}

    public static void logInfo(String msg) {}
}
