/*
 * getKeySuffix is the package name, or blank for a null context. getFirstInstallTime asks
 * PackageManager and answers 0 on any failure, including a null context.
 */
package app.threads;

import android.content.Context;

/**
 * Install facts of the app: the suffix that keeps the SDK's keys apart per app, and the first
 * install time.
 */
public final class PackageUtils {

    public static String getKeySuffix(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
