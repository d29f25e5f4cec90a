/*
 * Gathers device, display, locale and app-package facts for reporting. Each fact comes from a
 * static getter that computes it once and keeps it in a public static field. An empty string or
 * zero in a String or numeric field means "not yet resolved", so a lookup that leaves the field
 * empty or zero runs again on the next call. The Boolean fields keep false after a failure. Each
 * getter that takes a Context, except getPackageInfo, checks it first and returns a neutral value
 * (null, "", 0, false or -1) instead of throwing. formatTimeZone and appendPadded are pure helpers
 * that build the offset string.
 */
package app.threads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public abstract class OsUtil {
    /**
     * Starts as "" so that getOsBrand treats it as unresolved on the first call.
     */
    public static String cachedOsBrand = "";
    /**
     * For this Boolean and cachedTablet, null means unknown; once set, even to false after an
     * exception, the value is never recomputed.
     */
    public static Boolean cachedHarmony;

    public static String deviceModel;
    public static String osVersion;

    public static float density;

    public static int screenWidth;
    public static int screenHeight;
    public static String cachedChannel;
    public static String cachedAppName;
    public static Boolean cachedTablet;

    public static String cachedAppVersion;
    public static int cachedVersionCode;

    public static String cachedLocale;

    public static String cachedLanguage;

    /**
     * 获取本地包名
     */
    public static String getPackageName(Context context) {
        if (ClientUtils.isContextInvalid(context)) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * 判断设备是否是平板
     */
    public static boolean isTablet(Context context) {
        if (ClientUtils.isContextInvalid(context)){
            return false;
        }
        if (cachedTablet != null) {
            return cachedTablet;
        }

        try {
            // Keeps only the size bits of screenLayout; LARGE and XLARGE both pass the >= test
            // because the size constants grow with screen size.
            int currentScreenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            boolean isTablet = (currentScreenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE);
            cachedTablet = isTablet;
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "isTablet", e);
            // Caches false on failure, so later calls report a non-tablet without retrying.
            cachedTablet = false;
        }

        return cachedTablet;
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * 获取设备详细信息
     */
    public static String getDeviceModel() {
        if (!TextUtils.isEmpty(deviceModel)) {
            return deviceModel;
        }

        try {
            // Brand and model are joined with no separator; if this throws, the field stays null
            // and the next call tries again.
            deviceModel = Build.BRAND + Build.MODEL;
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getDeviceModel", e);
        }
        return deviceModel;
    }

    /**
     * 获取App名称
     */
    public static String getAppName(Context context) {
        if (ClientUtils.isContextInvalid(context)) {
            return "";
        }

        if (!TextUtils.isEmpty(cachedAppName)) {
            return cachedAppName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return "";
            }

            CharSequence label = applicationInfo.loadLabel(packageManager);
            // An empty label is cached as "", which the emptiness check above treats as uncached,
            // so the label is looked up again next time.
            cachedAppName = ClientUtils.isEmpty(label) ? "" : label.toString();

        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getAppName", e);
            return "";
        }
        return cachedAppName;
    }


    /**
     * 获取设备当前显示密度
     */
    public static float getDensity(Context context) {
        if (ClientUtils.isContextInvalid(context)) {
            return 0;
        }

        // Zero is both the "not yet read" marker and the failure value, so a failed read is
        // retried on the next call.
        if (0 != density) {
            return density;
        }

        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getDensity", e);
            density = 0;
        }
        return density;
    }

    public static String getOsBrand() {
        if (TextUtils.isEmpty(cachedOsBrand)) {
            // Depends only on isHarmonyOs, which caches its own answer, so this is worked out
            // once.
            cachedOsBrand = isHarmonyOs() ? "harmony" : "android";
        }
        return cachedOsBrand;
    }

    public static boolean isHarmonyOs() {
        if (cachedHarmony != null) {
            return cachedHarmony;
        }

        try {
            // Looks up a build class by reflection; if the class or its getOsBrand method is
            // missing, the Throwable catch caches false, so later calls skip the lookup.
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            method.setAccessible(true);
            Object ret = method.invoke(clz);
            // Only a case-insensitive "harmony" result counts; null or any other string gives
            // false.
            cachedHarmony = ret != null && "harmony".equalsIgnoreCase(ret.toString());
        } catch (Throwable ignore) {
            cachedHarmony = false;
        }
        return cachedHarmony;
    }

    /**
     * 获取设备当前屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if (ClientUtils.isContextInvalid(context)) {
            return 0;
        }

        if (0 != screenWidth) {
            return screenWidth;
        }

        try {
            // Uses the default display's width in pixels; zero stays in the field on failure, so
            // the read is retried on the next call.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // noinspection deprecation
            screenWidth = wm.getDefaultDisplay().getWidth();
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getWidth", e);
            screenWidth = 0;
        }
        return screenWidth;
    }

    /**
     * Left-pads with zeros up to minDigits: minDigits 2 and n 5 give "05", n 12 gives "12", and a
     * longer value is appended unpadded; callers here pass only non-negative n.
     */
    public static void appendPadded(StringBuilder sb, int minDigits, int n) {
        String digits = Integer.toString(n);
        for (int i = 0; i < minDigits - digits.length(); i++) {
            sb.append('0');
        }
        sb.append(digits);
    }

    /**
     * 获取应用渠道号
     */
    public static String getAppChannel(Context context, String channelKey) {
        // Returns null only for a null context or an empty key; a failed lookup or missing
        // metadata returns "" instead.
        if (context == null || TextUtils.isEmpty(channelKey)) {
            return null;
        }

        // The cache is shared across keys: once any key yields a non-empty value, that value is
        // returned for every channelKey.
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // A missing or non-string entry makes getString return null, which is passed
                    // back and leaves the cache empty for the next call.
                    cachedChannel = appInfo.metaData.getString(channelKey);
                    return cachedChannel;
                }
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getAppChannel", e);
        }

        return "";
    }

    /**
     * 获取设备当前屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (ClientUtils.isContextInvalid(context)) {
            return 0;
        }

        if (0 != screenHeight) {
            return screenHeight;
        }

        try {
            // Same caching and failure rule as getScreenWidth, applied to the height.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // noinspection deprecation
            screenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getHeight", e);
            screenHeight = 0;
        }
        return screenHeight;
    }

    /**
     * 获取设备时区偏移
     */
    public static String getTimeZoneOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, so the string shows the zone's standard offset
        // all year.
        int offsetInMills = timeZone.getRawOffset();

        return formatTimeZone(true, true, offsetInMills);
    }

    public static String formatTimeZone(boolean includeGmt, boolean useISO8601, int offsetInMillis) {
        // Integer division drops any seconds; for example, 19800000 ms gives 330 minutes.
        int offsetInMinutes = offsetInMillis / (60 * 1000);

        char sign = '+';
        // The sign is taken first and the minutes made positive, so the / and % below give
        // non-negative parts: -12600000 ms gives -210 minutes, then '-' with 210, which is 3 h 30
        // min.
        if (offsetInMinutes < 0) {
            sign = '-';
            offsetInMinutes = -offsetInMinutes;
        }

        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }

        builder.append(sign);
        appendPadded(builder, 2, offsetInMinutes / 60);

        if (useISO8601) {
            builder.append(':');
        }

        // With both flags true, 330 minutes gives "GMT+05:30"; with both false it gives "+0530".
        appendPadded(builder, 2, offsetInMinutes % 60);
        return builder.toString();
    }

    /**
     * 获取手机制造商名称
     */
    public static String getManufacturer() {
        String manufacturer = android.os.Build.MANUFACTURER;
        // A null MANUFACTURER becomes ""; otherwise surrounding whitespace is trimmed.
        return (null == manufacturer) ? "" : android.os.Build.MANUFACTURER.trim();
    }

    /**
     * 获取app版本号
     */
    public static String getAppVersionName(Context context) {
        if (ClientUtils.isContextInvalid(context)) {
            return "";
        }

        if (!TextUtils.isEmpty(cachedAppVersion)) {
            return cachedAppVersion;
        }

        String packageName;
        PackageInfo pi;

        try {
            packageName = context.getPackageName();
            pi = getPackageInfo(context, packageName);

            if (pi != null) {
                // If versionName is null, null is returned and the cache stays empty, so the next
                // call queries again.
                cachedAppVersion = pi.versionName;
                return cachedAppVersion;
            }

        } catch (Throwable ex) {
            SdkLogger.logThrowable("OsUtil", "getAppVersionString", ex);
        }

        return "";
    }

    /**
     * Synchronized on OsUtil.class, so lookups through this method run one at a time; flags 0 ask
     * for no extra data, and NameNotFoundException reaches the callers, which catch it as
     * Throwable.
     */
    public static synchronized PackageInfo getPackageInfo(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getPackageInfo(packageName, 0);
    }

    /**
     * 返回App的版本
     */
    public static int getAppVersionCode(Context context) {
        if (ClientUtils.isContextInvalid(context)) {
            return -1;
        }

        // Zero is the unread marker, so an app whose version code is 0 is queried on every call;
        // -1 means an invalid context or a failed lookup.
        if (0 != cachedVersionCode) {
            return cachedVersionCode;
        }

        String packageName;
        PackageInfo pi;

        try {
            packageName = context.getPackageName();
            pi = getPackageInfo(context, packageName);

            if (pi != null) {
                cachedVersionCode = pi.versionCode;
                return cachedVersionCode;
            }
        } catch (Throwable ex) {
            SdkLogger.logThrowable("OsUtil", "getAppVersionCode", ex);
        }

        return -1;
    }

    /**
     * 获取Locale
     */
    public static String getLocale() {
        if (!TextUtils.isEmpty(cachedLocale)) {
            return cachedLocale;
        }
        try {
            Locale locale = Locale.getDefault();
            // Gives language and country, for example "en_US". getLanguage gives only "en".
            cachedLocale = locale.toString();
            return cachedLocale;
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getLocale", e);
            return "";
        }
    }

    /**
     * 获取Language
     */
    public static String getLanguage() {
        if (!TextUtils.isEmpty(cachedLanguage)) {
            return cachedLanguage;
        }
        try {
            Locale locale = Locale.getDefault();
            // Only the language code is kept, so a later change of the default locale is not seen
            // by this getter or by getLocale.
            cachedLanguage = locale.getLanguage();
            return cachedLanguage;
        } catch (Exception e) {
            SdkLogger.logThrowable("OsUtil", "getLocalLanguage", e);
            return "";
        }
    }

}
