/*
 * Sends ad impression events to Firebase Analytics when enabled at init. init stores the context
 * and the flag and gets the FirebaseAnalytics instance only when enabled; logAdImpression checks
 * the flag first, so the analytics field is never used after a disabled init or before any init.
 */
package app.push;

import AdLogger.Logger;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class FirebaseTracker {
    /**
     * Defaults to false, so calls made before init are logged and dropped.
     */
    private static boolean enabled;
    static Context appContext;
    private static FirebaseAnalytics analytics;

    /**
     * 报告广告展示数据
     * @param adPlatform 广告平台（例如 AdMob、unity等）
     * @param adSource 广告媒介（例如 AdMob、unity等）
     * @param adFormat 广告格式（例如插入式、横幅等）
     * @param adUnitName 广告单元所有者填写的广告单元名称
     * @param value 展示价值量化
     */
    public static void logAdImpression(String adPlatform,
                                       String adSource,
                                       String adFormat,
                                       String adUnitName,
                                       double value) {

        if (!enabled) {
            Logger.logInfo("FirebaseFactory", "firebase is off.");
            return;
        }
        try {
            // Failures while building or logging the event are caught and logged, not thrown to
            // the caller.
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", adPlatform);
            bundle.putString("ad_source", adSource);
            bundle.putString("ad_format", adFormat);
            bundle.putString("ad_unit_name", adUnitName);
            bundle.putDouble("value", value);
            bundle.putString("currency", "USD");//广告变现的币种为美元
            Logger.logInfo("FirebaseFactory", "FirebaseFactory logEvent event[adImpression] params: " + bundle);
            analytics.logEvent("ad_impression", bundle);
        } catch (Exception e) {
            Logger.logError("FirebaseFactory", "FirebaseFactory logEvent event[adImpression] track failed: " + e);
        }

    }

    /**
     * 对数据收集进行初始化设置
     * @param context 上下文
     * @param debug 是否调试
     * @param enabled 是否打开firebase
     */
    public static void init(Context context, boolean debug, boolean enabled) {
        // The context is stored even when Firebase is off.
        FirebaseTracker.appContext = context;
        FirebaseTracker.enabled = enabled;
        if (!enabled) {
            Logger.logInfo("FirebaseFactory", "firebase is off.");
            return;
        }
        analytics = FirebaseAnalytics.getInstance(context);
        Logger.logInfo("FirebaseFactory", "FirebaseFactory init ok");
    }

}
