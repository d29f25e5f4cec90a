/*
 * Wraps a MAX interstitial ad behind a subclass-supplied ad unit ID and two display hooks. preload
 * resolves the ID, creates the ad once, attaches a listener and a revenue tracker, then starts a
 * load. show displays a ready ad or fails the caller at once. The inner listener records eCPM and
 * timing and reports each event. It also keeps the global full-screen flag in step, notifies the
 * stored callback, and reloads after each hide or display failure. Failed loads retry with a
 * growing delay, so preload must run before show can succeed.
 */
package ads.mediation;

import app.gallery.TextHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class InterstitialAdManager extends AdReporter {

    /**
     * Reported as the ad unit label; onAdHidden resets it after each shown ad, so callers set it
     * again before the next show.
     */
    private String placement = TextHelper.decodeText("", "");

    /**
     * Created lazily in preload and reused by later preloads, which replace its listener and
     * revenue tracker each time.
     */
    private MaxInterstitialAd interstitialAd;

    /**
     * Holds the callback from the latest show call; each call overwrites it, and the listener
     * invokes it on hide or display failure.
     */
    private callback.ResultCallback callback;

    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public String getNetworkName() {
        return TextHelper.decodeText("", "");
    }

    public abstract String resolveAdUnitId(adconfig.AdInfo adInfo);

    public abstract void onInterstitialShown();

    public abstract void onInterstitialClicked();

    /**
     * Does nothing until preload has stored a non-empty unit ID and created the ad. The start time
     * saved here is what the load and load-failure callbacks subtract to get elapsed time.
     */
    public void loadInterstitial() {
        if (!TextUtils.isEmpty(this.adUnitId)) {
            // The old eCPM is cleared as soon as a unit ID exists, even when no ad object has been
            // created yet.
            this.ecpm = 0.0;
            if (this.interstitialAd != null) {
                lastReportTime = System.currentTimeMillis();
                this.reportStart();
                this.interstitialAd.loadAd();
            }
        }
    }

    public void setPlacement(String value) {
        this.placement = value;
    }

    /**
     * The activity argument is not used. An empty resolved ID logs an error and returns without
     * creating, rewiring or loading anything.
     */
    public void preload(Activity ignoredActivity, adconfig.AdInfo adInfo) {
        reportContext = adInfo;
        this.adUnitId = this.resolveAdUnitId(adInfo);
        if (TextUtils.isEmpty(this.adUnitId)) {
            AdLogger.Logger.error(getLogTag(), TextHelper.decodeText("", ""));
            return;
        }
        if (this.interstitialAd == null) {
            this.interstitialAd = new MaxInterstitialAd(this.adUnitId);
        }
        this.interstitialAd.setListener(new AdListener());
        // A fresh tracker is built on each preload with the current network name and placement
        // label.
        RevenueTracker tracker = new RevenueTracker();
        tracker.setNetworkName(getNetworkName());
        tracker.setAdUnitLabel(getAdUnitLabel());
        this.interstitialAd.setRevenueListener(tracker);
        AdLogger.Logger.log(getLogTag(), TextHelper.decodeText("", "") + adUnitId);
        loadInterstitial();
    }

    public void show(Activity activity, callback.ResultCallback callback) {
        // Stored before any check, so an early return for a missing unit ID keeps this callback
        // but never invokes it.
        this.callback = callback;
        if (TextUtils.isEmpty(this.adUnitId)) {
            String message = TextHelper.decodeText("", "");
            AdLogger.Logger.error(getLogTag(), message);
            return;
        }
        String logMessage = TextHelper.decodeText("", "");
        AdLogger.Logger.log(getLogTag(), logMessage + adUnitId);
        if (isAdReady()) {
            // Set before showing; onAdHidden and onAdDisplayFailed are the paths that clear it.
            app.gallery.GalleryConfig.INSTANCE.setFullScreenAdShowing(true);
            interstitialAd.showAd(activity);
        } else {
            // An ad that is not ready fails the caller immediately, and no reload is started here.
            if (callback != null) {
                String errorMessage = TextHelper.decodeText("", "");
                callback.onFailure(errorMessage);
            }
        }
    }

    @Override
    public String getAdUnitLabel() {
        return placement;
    }

    class AdListener implements MaxAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // A successful load resets the retry counter that onAdLoadFailed uses for its delay.
            attemptCount = 0;
            String message = TextHelper.decodeText("", "");
            AdLogger.Logger.log(getLogTag(), message + ad.getRevenue());
            InterstitialAdManager.this.ecpm = AdReporter.trackRevenue(ad);
            // If the load started at 1000 ms and this callback runs at 3500 ms, 2500 is reported.
            long loadTime = System.currentTimeMillis() - lastReportTime;
            Map<String, Number> extraParam = new HashMap<>(1);
            String key = TextHelper.decodeText("", "");
            extraParam.put(key, loadTime);
            String eventName = TextHelper.decodeText("", "");
            reportAdEvent(eventName, ad, extraParam);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // The shown ad is used up, so its eCPM no longer describes an available ad.
            InterstitialAdManager.this.ecpm = 0.0;
            onInterstitialShown();
            String message = TextHelper.decodeText("", "");
            String revenueParams = String.valueOf(buildRevenueParams(ad));
            AdLogger.Logger.log(getLogTag(), message + revenueParams);
            String eventName = TextHelper.decodeText("", "");
            reportAd(eventName, ad);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            String message = TextHelper.decodeText("", "");
            String revenueParams = String.valueOf(buildRevenueParams(ad));
            AdLogger.Logger.log(getLogTag(), message + revenueParams);
            String eventName = TextHelper.decodeText("", "");
            reportAd(eventName, ad);
            app.gallery.GalleryConfig.INSTANCE.setFullScreenAdShowing(false);
            if (callback != null) {
                String successMessage = TextHelper.decodeText("", "");
                callback.onSuccess(successMessage);
            }
            // Clearing the placement and reloading leave the manager ready for the next show
            // without another preload.
            String emptyPlacement = TextHelper.decodeText("", "");
            setPlacement(emptyPlacement);
            loadInterstitial();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            String message = TextHelper.decodeText("", "");
            String revenueParams = String.valueOf(buildRevenueParams(ad));
            AdLogger.Logger.log(getLogTag(), message + revenueParams);
            onInterstitialClicked();
            String eventName = TextHelper.decodeText("", "");
            reportAd(eventName, ad);
        }

        @Override
        public void onAdLoadFailed(String failedAdUnitId, MaxError error) {
            loaded = false;
            String message = TextHelper.decodeText("", "");
            String errorCode = TextHelper.decodeText("", "");
            String failureMessage = TextHelper.decodeText("", "");
            String formatted = message + adUnitId + errorCode + error.getCode() + failureMessage + error.getMessage();
            AdLogger.Logger.log(getLogTag(), formatted);
            long elapsed = System.currentTimeMillis() - lastReportTime;
            Map<String, Number> extraParam = new HashMap<>(1);
            String key = TextHelper.decodeText("", "");
            extraParam.put(key, elapsed);
            String eventName = TextHelper.decodeText("", "");
            reportError(error, eventName, extraParam);
            // Counter runs 1, 2, 3 across consecutive failures, giving delays of 2, 4, 8 seconds.
            // From the sixth failure on, the exponent stays at 6, so each retry waits 64 seconds.
            // Retries stop once the count passes retryLimit.
            attemptCount++;
            // Exponential backoff capped at 2^6 seconds
            if (attemptCount <= retryLimit) {
                long delayTime = (long) Math.pow(2, Math.min(6, attemptCount));
                long delayMillis = TimeUnit.SECONDS.toMillis(delayTime);
                // The retry runs through mainHandler, so the load is started from that handler's
                // thread.
                mainHandler.postDelayed(() -> {
                    loadInterstitial();
                }, delayMillis);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // A display failure clears the full-screen flag and passes the SDK error message to
            // the caller. It then reloads at once, with no backoff.
            loaded = false;
            String message = TextHelper.decodeText("", "");
            String errorCode = TextHelper.decodeText("", "");
            String failureMessage = TextHelper.decodeText("", "");
            String formatted = message + adUnitId + errorCode + error.getCode() + failureMessage + error.getMessage();
            AdLogger.Logger.log(getLogTag(), formatted);
            String eventName = TextHelper.decodeText("", "");
            reportErrorWithoutExtras(error, eventName);
            app.gallery.GalleryConfig.INSTANCE.setFullScreenAdShowing(false);
            if (callback != null) {
                callback.onFailure(error.getMessage());
            }
            loadInterstitial();
        }
    }
}
