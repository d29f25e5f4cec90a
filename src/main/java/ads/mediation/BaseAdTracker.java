/*
 * Loads a single AppLovin MAX native ad, renders it into a caller's container on request, and
 * replaces it with a fresh load once a shown ad is used up. preloadAd must run first: it sets the
 * unit id, creates the loader and attaches the listener and revenue tracker, then starts loadAd.
 * The listener stores each loaded ad in nativeAd and retries failed loads with backoff. showAd
 * renders that ad and sets adShown; the next isAdReady or recycleShownAd call reports it, fires
 * the saved callbacks, destroys it and loads another.
 */
package ads.mediation;

import app.resources.ResourceHelper;

import app.gallery.TextHelper;

import adconfig.AdInfo;
import callback.ResultCallback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply only the unit id via getAdUnitId; loading, rendering and reporting all happen
 * here.
 */
public abstract class BaseAdTracker extends AdReporter {
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds at most one loaded ad; it is cleared only by recycleShownAd and replaced on every
     * successful load.
     */
    private MaxAd nativeAd;
    private ResultCallback showCallback;
    private ResultCallback closeCallback;
    /**
     * True once nativeAd has been added to a container; it marks the ad for recycling rather than
     * reuse.
     */
    private boolean adShown = false;

    @Override
    public String getNetworkName() {
        return TextHelper.decodeText("", "");
    }

    /**
     * Each call replaces the listener and revenue tracker on the loader and starts a new load.
     */
    public void preloadAd(Activity activity, AdInfo adInfo) {
        reportContext = adInfo;
        adUnitId = getAdUnitId(adInfo);
        // With no unit id nothing is created or loaded, so later showAd calls also stop at their
        // own empty-id check.
        if (TextUtils.isEmpty(adUnitId)) {
            AdLogger.Logger.error(getLogTag(), TextHelper.decodeText("", ""));
            return;
        }
        // The loader is built only on the first call, so it stays bound to the unit id in effect
        // at that time.
        if (nativeAdLoader == null) {
            nativeAdLoader = new MaxNativeAdLoader(adUnitId);
        }
        nativeAdLoader.setNativeAdListener(new NativeAdListener());
        RevenueTracker revenueTracker = new RevenueTracker();
        revenueTracker.setNetworkName(getNetworkName());
        revenueTracker.setAdUnitLabel(getAdUnitLabel());
        nativeAdLoader.setRevenueListener(revenueTracker);
        AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + adUnitId);
        loadAd();
    }

    public abstract String getAdUnitId(AdInfo adInfo);

    /**
     * res is the layout id that createNativeAdView binds; on success the rendered view is appended
     * to container, and showCallback is not called.
     */
    public void showAd(ViewGroup container, int res, ResultCallback showCallback, ResultCallback closeCallback) {
        boolean ready = isAdReady(); // a shown ad is recycled to the callbacks it was shown with
        this.closeCallback = closeCallback;
        this.showCallback = showCallback;
        AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + adUnitId);
        // Returns without calling showCallback, so the caller gets no answer in this case.
        if (TextUtils.isEmpty(adUnitId)) {
            AdLogger.Logger.error(getLogTag(), TextHelper.decodeText("", ""));
            return;
        }
        if (ready) {
            Context context = container.getContext();
            MaxNativeAdView adView = createNativeAdView(context, res);
            boolean success = nativeAdLoader.render(adView, nativeAd);
            if (success) {
                adShown = true;
                container.addView(adView);
                // ecpm is zeroed once the ad is on screen, until onNativeAdLoaded sets it for the
                // next ad.
                ecpm = 0;
                AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + buildRevenueParams(nativeAd));
                reportAd(TextHelper.decodeText("", ""), nativeAd);
            } else {
                // nativeAd and adShown are left unchanged here, so isAdReady still returns true on
                // the next call.
                loaded = false;
                AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + adUnitId + TextHelper.decodeText("", ""));
                if (this.showCallback != null) {
                    this.showCallback.onFailure(adUnitId);
                }
            }
        } else {
            // Reached when nothing has loaded yet, or when isAdReady just recycled a shown ad and
            // started a new load.
            if (this.showCallback != null) {
                this.showCallback.onFailure(TextHelper.decodeText("", ""));
            }
        }
    }

    /**
     * 是否已经加载成功
     */
    public boolean isAdReady() {
        // Not a pure query: if the current ad was shown, this recycles it, triggers a reload and
        // returns false.
        if (nativeAd != null && adShown) {
            recycleShownAd();
            return false;
        } else {
            return nativeAd != null;
        }
    }

    public void recycleShownAd() {
        // Does nothing unless the current ad has been shown, so calling it twice is harmless.
        if (nativeAd != null && adShown) {
            AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + buildRevenueParams(nativeAd));
            reportAd(TextHelper.decodeText("", ""), nativeAd);
            if (closeCallback != null) {
                closeCallback.onSuccess(TextHelper.decodeText("", ""));
            }
            if (showCallback != null) {
                // Both callbacks receive onSuccess, closeCallback first.
                showCallback.onSuccess(TextHelper.decodeText("", ""));
            }
            // The ad is destroyed before the field is cleared, and loadAd then fetches its
            // replacement.
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
            loadAd();
        }

    }

    private void loadAd() {
        if (!TextUtils.isEmpty(adUnitId)) {
            ecpm = 0;
            if (nativeAdLoader != null) {
                // Stamps the load start so the load and failure handlers can report how long the
                // request took.
                lastReportTime = System.currentTimeMillis();
                reportStart();
                nativeAdLoader.loadAd();
            }
        }

    }

    private MaxNativeAdView createNativeAdView(Context context, int res) {
        // The binder looks up six child view ids by name in the current resources and maps them to
        // the title, body, icon, media, options and call-to-action slots of layout res.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(res)
                .setTitleTextViewId(ResourceHelper.getResourceId(context, TextHelper.decodeText("", "")))
                .setBodyTextViewId(ResourceHelper.getResourceId(context, TextHelper.decodeText("", "")))
                .setIconImageViewId(ResourceHelper.getResourceId(context, TextHelper.decodeText("", "")))
                .setMediaContentViewGroupId(ResourceHelper.getResourceId(context, TextHelper.decodeText("", "")))
                .setOptionsContentViewGroupId(ResourceHelper.getResourceId(context, TextHelper.decodeText("", "")))
                .setCallToActionButtonId(ResourceHelper.getResourceId(context, TextHelper.decodeText("", "")))
                .build();
        return new MaxNativeAdView(binder, context);
    }

    class NativeAdListener extends MaxNativeAdListener {
        @Override
        public void onNativeAdClicked(MaxAd ad) {
            super.onNativeAdClicked(ad);
            AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + buildRevenueParams(ad));
            reportAd(TextHelper.decodeText("", ""), ad);
        }

        @Override
        public void onNativeAdExpired(MaxAd ad) {
            super.onNativeAdExpired(ad);
            // The expired ad stays in nativeAd until the new load replaces it.
            loadAd();
        }

        @Override
        public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
            super.onNativeAdLoaded(nativeAdView, ad);
            // Any previous ad is destroyed before the new one is stored, so only one ad is held at
            // a time.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAd = ad;
            adShown = false;
            // A success resets the failure count, so later failures restart the backoff at 2
            // seconds.
            attemptCount = 0;
            AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + ad.getRevenue());
            ecpm = AdReporter.trackRevenue(ad);
            long duration = System.currentTimeMillis() - lastReportTime;
            Map<String, Object> params = new HashMap<>(1);
            params.put(TextHelper.decodeText("", ""), duration);
            reportAdEvent(TextHelper.decodeText("", ""), ad, params);
        }

        @Override
        public void onNativeAdLoadFailed(String s, MaxError error) {
            super.onNativeAdLoadFailed(s, error);
            loaded = false;
            AdLogger.Logger.debug(getLogTag(), TextHelper.decodeText("", "") + adUnitId + TextHelper.decodeText("", "") + error.getCode() + TextHelper.decodeText("", "") + error.getMessage());
            long duration = System.currentTimeMillis() - lastReportTime;
            Map<String, Object> params = new HashMap<>(1);
            params.put(TextHelper.decodeText("", ""), duration);
            reportError(error, TextHelper.decodeText("", ""), params);
            // The count is raised before the check, so with retryLimit 3 the first three failures
            // retry and the fourth stops.
            attemptCount++;
            if (attemptCount > retryLimit) {
                return;
            }
            // Retry Load Ad with exponential backoff capped at 64 sec
            long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, attemptCount)));
            mainHandler.postDelayed(() -> loadAd(), retryDelay);
        }
    }
}
