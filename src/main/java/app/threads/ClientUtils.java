/*
 * Each check is a single null or length test. isEmpty counts null and zero-length text as empty
 * but treats whitespace-only text as not empty, and the context checks look only at null.
 */
package app.threads;

import android.content.Context;


/**
 * Null and empty checks shared by the SDK.
 */
public final class ClientUtils {

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean isContextInvalid(Context context) {
        return context == null;
    }

    public static boolean isValidContext(Context context) {
        return context != null;
    }

    /** Whether there is an exception whose text can go into a log record. */
    public static boolean shouldIncludeException(Exception exception) {
        // True for any non-null exception, even one with no message.
        return exception != null;
    }
}
