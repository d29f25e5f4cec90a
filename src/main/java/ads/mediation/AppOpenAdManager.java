/*
 * Loads and shows an AppLovin MAX app-open ad and reports its lifecycle through the AdReporter
 * base class. loadAppOpenAd builds the ad with a revenue tracker and a listener and starts the
 * first load; showAd displays the ad if it is ready, and otherwise reloads and fails at once. From
 * then on the listener drives the flow: it times each load against lastReportTime and completes
 * the load callback once within the timeout. It retries failed loads with exponential back-off and
 * reloads after every hide or display failure. The GalleryConfig full-screen flag is set before
 * showing and cleared when the ad closes or fails.
 */
package ads.mediation;

import callback.ResultCallback;
import app.gallery.GalleryConfig;
import app.gallery.TextHelper;
import AdLogger.Logger;
import app.tracker.InitCallback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 开屏广告管理类（单例模式）
 * 负责开屏广告的加载、显示和事件处理
 */
public class AppOpenAdManager extends AdReporter {

    public static final String TAG = TextHelper.decodeText("", "");

    // 开屏广告实例
    private static MaxAppOpenAd appOpenAd;
    /**
     * Completed at most once per assignment, because onAdLoaded nulls it right after calling it.
     */
    private InitCallback loadCallback;// 加载回调
    private ResultCallback showCallback;// 显示回调
    private ViewGroup adContainer;// 广告容器
    /**
     * Stays 0 unless setLoadCallbackWithTimeout is called, and then only a load measured at 0 ms
     * or less would complete loadCallback.
     */
    private long timeoutMillis;// 超时时间

    // 单例实例，使用静态内部类实现
    abstract static class InstanceHolder {
        // 饿汉式单例，保证线程安全
        private static final AppOpenAdManager INSTANCE = new AppOpenAdManager();

        static AppOpenAdManager getInstance() {
            return INSTANCE;
        }
    }

    public static AppOpenAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public String getNetworkName() {
        return TextHelper.decodeText("", "");
    }

    @Override
    public String getAdUnitLabel() {
        return TextHelper.decodeText("", "");
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 加载开屏广告
     * @param activity 上下文活动
     * @param adUnitId 广告单元ID
     */
    public void loadAppOpenAd(Activity activity, String adUnitId) {
        // Stored before the empty check, so an empty ID still replaces the previous value used in
        // the log and report calls.
        this.adUnitId = adUnitId;
        Logger.info(TAG, TextHelper.decodeText("", "") + adUnitId);

        // 检查广告单元ID是否有效
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.error(TAG, TextHelper.decodeText("", ""));
            return;
        }

        // Each call replaces the static instance, and later loadAd and showAd calls act only on
        // the newest one.
        appOpenAd = new MaxAppOpenAd(adUnitId);

        // 设置收益跟踪
        RevenueTracker tracker = new RevenueTracker();
        tracker.setNetworkName(getNetworkName());
        tracker.setAdUnitLabel(getAdUnitLabel());
        appOpenAd.setRevenueListener(tracker);

        // 设置广告监听器并开始加载
        appOpenAd.setListener(new AppOpenAdListener());
        loadAd();
    }

    /**
     * 设置加载回调
     * @param listener 加载监听器
     * @param interval 超时间隔
     */
    public void setLoadCallbackWithTimeout(InitCallback listener, long interval) {
        this.loadCallback = listener;
        // Both values are read only when a load finishes, so they take effect if set before
        // onAdLoaded runs, even after loadAppOpenAd.
        this.timeoutMillis = interval;
    }

    /**
     * 显示开屏广告
     * @param listener 显示监听器
     */
    public void showAd(ResultCallback listener) {
        Logger.info(TAG, TextHelper.decodeText("", "") + adUnitId);

        this.showCallback = listener;

        // The result arrives later: onAdHidden calls onSuccess, and onAdDisplayFailed calls
        // onFailure.
        if (appOpenAd != null) {
            if (appOpenAd.isReady()) {
                Logger.info(TAG, TextHelper.decodeText("", "") + adUnitId);
                // Set before showAd so the flag is already true while the ad is on screen; the
                // hide and display-failure paths clear it.
                GalleryConfig.INSTANCE.setFullScreenAdShowing(true);
                appOpenAd.showAd();
            } else {
                // Not ready: start a fresh load for a later call and fail now rather than wait for
                // it.
                Logger.warn(TAG, TextHelper.decodeText("", "") + adUnitId);
                loadAd();
                if (listener != null) {
                    listener.onFailure(adUnitId);
                }
            }
        } else if (listener != null) {
            listener.onFailure(adUnitId);
        }
    }

    /**
     * 加载广告内部实现
     */
    private void loadAd() {
        // Does nothing until loadAppOpenAd has created the ad.
        if (appOpenAd != null) {
            // Stamped before each load, including retries; onAdLoaded and onAdLoadFailed subtract
            // it to get the load duration.
            lastReportTime = System.currentTimeMillis();
            reportStart();
            appOpenAd.loadAd();
        }
    }

    // 开屏广告监听器
    class AppOpenAdListener implements MaxAdListener {
        @Override
        public void onAdDisplayed(MaxAd ad) {
            reportAd(TextHelper.decodeText("", ""), ad);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            reportAd(TextHelper.decodeText("", ""), ad);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Logger.info(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));

            // 清除广告容器
            if (adContainer != null) {
                adContainer.removeAllViews();
            }

            reportAd(TextHelper.decodeText("", ""), ad);

            // 通知显示完成
            if (showCallback != null) {
                showCallback.onSuccess(TextHelper.decodeText("", ""));
            }

            // 重置预览状态并重新加载广告
            GalleryConfig.INSTANCE.setFullScreenAdShowing(false);
            // Reloading after the close means a ready ad should be waiting for the next showAd.
            loadAd();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // A success resets the back-off, so the next failure waits 2 s again.
            attemptCount = 0;// 重置重试计数

            long load_elapsed = System.currentTimeMillis() - lastReportTime;
            Logger.info(TextHelper.decodeText("", ""), TextHelper.decodeText("", "") + adUnitId
                    + TextHelper.decodeText("", "") + load_elapsed + TextHelper.decodeText("", ""));

            Map<String, Long> elapse = new HashMap<>(1);
            elapse.put(TextHelper.decodeText("", ""), load_elapsed);
            reportAdEvent(TextHelper.decodeText("", ""), ad, elapse);

            // 检查是否在超时时间内加载完成
            if (load_elapsed <= timeoutMillis) {
                if (loadCallback != null) {
                    loadCallback.onComplete(TextHelper.decodeText("", "") + load_elapsed);
                    loadCallback = null;
                }
            }
        }

        @Override
        public void onAdLoadFailed(final String failedAdUnitId, final MaxError error) {
            Logger.error(TextHelper.decodeText("", ""), TextHelper.decodeText("", "") + adUnitId
                    + TextHelper.decodeText("", "") + error.getCode()
                    + TextHelper.decodeText("", "") + error.getMessage());

            long load_elapsed = System.currentTimeMillis() - lastReportTime;
            Map<String, Long> elapse = new HashMap<>(1);
            elapse.put(TextHelper.decodeText("", ""), load_elapsed);
            reportError(error, TextHelper.decodeText("", ""), elapse);

            // 实现重试机制
            attemptCount++;
            // The delay is 2^min(6, attemptCount) seconds: attempt 1 waits 2 s, attempt 3 waits 8
            // s, and attempt 6 and later wait 64 s. Once attemptCount passes retryLimit, no retry
            // is scheduled. The count resets only on success, so later failures also skip retrying
            // until some load succeeds.
            if (attemptCount <= retryLimit) {
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, attemptCount)));
                mainHandler.postDelayed(() -> loadAd(), delayMillis);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Logger.error(TextHelper.decodeText("", ""),
                    TextHelper.decodeText("", "") + adUnitId +
                            TextHelper.decodeText("", "") + error.getCode() +
                            TextHelper.decodeText("", "") + error.getMessage());

            reportErrorWithoutExtras(error, TextHelper.decodeText("", ""));
            // Cleared so the app does not treat the failed ad as still showing; a reload then
            // prepares the next attempt.
            GalleryConfig.INSTANCE.setFullScreenAdShowing(false);
            if (showCallback != null) {
                showCallback.onFailure(error.getMessage());
            }
            loadAd();
        }
    }
}
