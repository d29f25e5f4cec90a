package ads.mediation;

import adconfig.AdInfo;
import callback.ResultCallback;
import AdLogger.Logger;
import app.gallery.GalleryConfig;
import app.gallery.TextHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base class for rewarded ads loaded through AppLovin MAX.
 */
public abstract class AdUnitBase extends AdReporter {

    // AppLovin MAX rewarded ad instance.
    private MaxRewardedAd rewardedAd;

    // Callback interface for reward results.
    private ResultCallback callback;

    /**
     * Retrieves the current callback for the ad unit.
     *
     * @param instance The instance of the AdUnitBase.
     * @return The callback for the ad unit.
     */
    static ResultCallback getCallback(AdUnitBase instance) {
        return instance.callback;
    }

    public abstract String resolveAdUnitId(AdInfo info);

    /**
     * Displays the ad if it is ready, and updates internal state.
     *
     * @param activity The current activity where the ad will be displayed.
     * @param callback Callback interface to handle ad events.
     */
    public void showAd(Activity activity, ResultCallback callback) {
        // Log general ad information and its label.
        Logger.logInfo(this.getLogTag(), TextHelper.decodeText("", "") + this.adUnitId);

        // If no ad unit ID is set, log an error and return.
        if (TextUtils.isEmpty(this.adUnitId)) {
            Logger.logError(this.getLogTag(), TextHelper.decodeText("", "") + this.adUnitId);
            return;
        }

        // Store the callback and reset the loading flag.
        this.callback = callback;
        Logger.logInfo(this.getLogTag(), TextHelper.decodeText("", "") + callback);
        this.loaded = false;

        if (!this.isReady()) {
            // If the ad is not ready, report the failure to the callback and return.
            if (callback != null) {
                callback.onFailure(TextHelper.decodeText("", ""));
            }
            return;
        }

        // If the rewardedAd is ready, show the ad.
        if (this.rewardedAd != null) {
            GalleryConfig.INSTANCE.setFullScreenAdShowing(true);
            this.rewardedAd.showAd(activity);
        }
    }

    /**
     * Returns the name of the ad network.
     *
     * @return Network name.
     */
    @Override
    public String getNetworkName() {
        return TextHelper.decodeText("", "");
    }

    /**
     * Loads the ad if an ad unit ID is set, and reports the start of loading.
     */
    public void loadAd() {
        // Only load when an ad unit ID is set.
        if (!TextUtils.isEmpty(this.adUnitId)) {
            this.ecpm = 0.0; // Reset revenue before loading a new ad.

            if (this.rewardedAd != null) {
                AdReporter.lastReportTime = System.currentTimeMillis();
                this.reportStart();
                this.rewardedAd.loadAd();
            }
        }
    }

    /**
     * Checks whether the ad is ready to be displayed.
     *
     * @return True if the ad is ready, otherwise false.
     */
    public boolean isReady() {
        return (rewardedAd != null) ? rewardedAd.isReady() : false;
    }

    /**
     * Returns the ad unit label.
     *
     * @return Ad unit label.
     */
    @Override
    public String getAdUnitLabel() {
        return TextHelper.decodeText("", "");
    }

    /**
     * Initializes the ad unit by setting the reporting context and ad unit ID,
     * then loads the ad.
     *
     * @param activity The current activity.
     * @param info     Ad information object containing the ad unit details.
     */
    public void initializeAd(Activity activity, AdInfo info) {
        this.reportContext = info;
        this.adUnitId = resolveAdUnitId(info);

        // If the ad unit ID is empty, log an error and return.
        if (TextUtils.isEmpty(this.adUnitId)) {
            Logger.logError(this.getLogTag(), TextHelper.decodeText("", ""));
            return;
        }

        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(this.adUnitId);
        }

        rewardedAd.setListener(new RewardedListener());
        RevenueTracker revenueTracker = new RevenueTracker();
        revenueTracker.setNetworkName(getNetworkName());
        revenueTracker.setAdUnitLabel(getAdUnitLabel());
        rewardedAd.setRevenueListener(revenueTracker);

        // Log the ad unit ID used for this tracker.
        Logger.logInfo(this.getLogTag(), TextHelper.decodeText("", "") + this.adUnitId);
        loadAd();
    }

    class RewardedListener implements MaxRewardedAdListener {
        @Override
        public void onAdClicked(MaxAd maxAd) {
            Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "")
                    + AdUnitBase.this.buildRevenueParams(maxAd));
            AdUnitBase.this.reportAd(TextHelper.decodeText("", ""), maxAd); // Report the ad click.

        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "")
                    + AdUnitBase.this.adUnitId + TextHelper.decodeText("", "") + maxError.getCode()
                    + TextHelper.decodeText("", "") + maxError.getMessage());
            AdUnitBase.this.reportErrorWithoutExtras(maxError, TextHelper.decodeText("", ""));
            GalleryConfig.INSTANCE.setFullScreenAdShowing(false);
            if (AdUnitBase.getCallback(AdUnitBase.this) != null) {
                AdUnitBase.getCallback(AdUnitBase.this).onFailure(maxError.getMessage());
            }
            AdUnitBase.this.loadAd();
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            AdUnitBase.this.ecpm = 0.0; // Reset revenue when the ad is displayed.
            // Log detailed ad display information.
            Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "")
                    + AdUnitBase.this.buildRevenueParams(maxAd));

            // Report the event of the ad being displayed.
            AdUnitBase.this.reportAd(TextHelper.decodeText("", ""), maxAd);
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            // Log detailed ad display information.
            Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "")
                    + AdUnitBase.this.buildRevenueParams(maxAd));

            // Report the event of the ad being HIDDEN.
            AdUnitBase.this.reportAd(TextHelper.decodeText("", ""), maxAd);

            // Update preview state after closing the ad.
            GalleryConfig.INSTANCE.setFullScreenAdShowing(false);

            // Trigger loading of a new ad.
            AdUnitBase.this.loadAd();
        }

        /**
         * Handles failure during ad loading. Logs the error and retries with
         * exponential backoff until the retry limit is reached.
         *
         * @param instance The ID of the ad unit that failed to load.
         * @param error    The error object detailing the reason for failure.
         */
        @Override
        public void onAdLoadFailed(String instance, MaxError error) {
            AdUnitBase.this.loaded = false;

            // Log the error for debugging purposes.
            Logger.logError(
                    AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "")
                            + AdUnitBase.this.adUnitId + TextHelper.decodeText("", "")
                            + error.getCode() + TextHelper.decodeText("", "")
                            + error.getMessage()
            );

            long elapsed = System.currentTimeMillis() - AdReporter.lastReportTime;
            Map<String, Object> params = new HashMap<>(1);
            params.put(TextHelper.decodeText("", ""), elapsed);

            AdUnitBase.this.reportError(
                    error,
                    TextHelper.decodeText("", ""),
                    params);

            AdUnitBase.this.attemptCount++;

            if (AdUnitBase.this.attemptCount <= AdUnitBase.this.retryLimit) {
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, AdUnitBase.this.attemptCount)));
                AdReporter.mainHandler.postDelayed(AdUnitBase.this::loadAd, delay);
            }
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            AdUnitBase.this.attemptCount = 0;
            Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "") + maxAd.getRevenue());

            // Track revenue for analytics and reporting purposes.
            AdUnitBase.this.ecpm = AdReporter.trackRevenue(maxAd);

            // Calculate the latency and prepare extra parameters.
            long latency = System.currentTimeMillis() - AdReporter.lastReportTime;
            Map<String, Object> params = new HashMap<>(1);
            params.put(TextHelper.decodeText("", ""), latency);

            // Report the ad loaded event with revenue and latency details.
            AdUnitBase.this.reportAdEvent(TextHelper.decodeText("", ""), maxAd, params);
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "")
                    + AdUnitBase.getCallback(AdUnitBase.this));
            Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", "")
                    + AdUnitBase.this.buildRevenueParams(maxAd));
            if (AdUnitBase.getCallback(AdUnitBase.this) != null) {
                Logger.logInfo(AdUnitBase.this.getLogTag(), TextHelper.decodeText("", ""));
                AdUnitBase.getCallback(AdUnitBase.this).onSuccess(TextHelper.decodeText("", "")); // Grant reward to the user.
            }
        }
    }
}
