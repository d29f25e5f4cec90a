/*
 * Starts the AppLovin SDK once and then preloads several ad formats on a staggered timer. The
 * single shared instance comes from a holder class. initialize() stores the AdInfo settings, and
 * its SDK completion callback sets the static initialized flag, which showMediationDebugger()
 * checks. scheduleAdLoads() posts each loader to the main-thread handler, and each loader is gated
 * by a GalleryConfig flag before handing the stored settings to its provider singleton, so
 * initialize() must have stored settings before those loads fire.
 */
package ads.mediation;

import adconfig.AdInfo;
import AdLogger.Logger;
import app.gallery.GalleryConfig;
import app.gallery.TextHelper;
import app.network.client.KeyValueStore;
import app.tracker.InitCallback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

public class MediationManager {
    public static final String logTag = TextHelper.decodeText("", "");
    /**
     * Bound to the main looper, so every delayed load runs on the UI thread whichever thread calls
     * scheduleAdLoads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in the SDK completion callback, so it stays false from an initialize() call until
     * the SDK finishes, and another call in that window passes the guard.
     */
    public static boolean initialized = false;
    private AdInfo settings;

    private MediationManager() {}

    /**
     * The JVM creates INSTANCE when this holder class is first initialized, which happens on the
     * first getInstance() call and produces one instance.
     */
    abstract static class InstanceHolder {
        private static final MediationManager INSTANCE = new MediationManager();
        
        static MediationManager getInstance() {
            return INSTANCE;
        }
    }

    public static MediationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void initialize(Context context, AdInfo settings, InitCallback callback) {
        if (MediationManager.initialized) {
            return;
        }
        // Stored before SDK startup, so loaders scheduled afterwards can read it even while
        // initialization is still pending.
        this.settings = settings;
        
        AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration
            .builder(settings.getSdkKey())
            .setMediationProvider(TextHelper.decodeText("", ""))
            .build();

        // Verbose logging is set before initialize so it covers the startup itself.
        AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(true);

        AppLovinSdk.getInstance(context).initialize(config, sdkConfig -> {
            MediationManager.initialized = true;
            if (callback != null) {
                // The callback receives an empty string and is skipped when null.
                callback.onComplete("");
            }
        });
    }

    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    public void showMediationDebugger(Activity activity) {
        try {
            // Does nothing until SDK initialization has completed and settings exist; any
            // exception is logged, not rethrown.
            if (MediationManager.initialized && settings != null) {
                AppLovinSdk.getInstance(activity).showMediationDebugger();
            }
        } catch (Exception e) {
            Logger.error(logTag, TextHelper.decodeText("", ""), e);
        }
    }

    private void loadRewardedAd(Activity activity) {
        AdUnitProvider.getInstance().initializeAd(activity, settings);
    }

    private void loadAppOpenAd(Activity activity) {
        if (GalleryConfig.INSTANCE.isCoverUrlSet() || GalleryConfig.INSTANCE.isThumbMode()) {
            AppOpenAdManager.getInstance().loadAppOpenAd(activity, settings.getAdUnitId());
        }
    }

    private void loadDefaultNativeAd(Activity activity) {
        if (GalleryConfig.INSTANCE.isCoverMode()) {
            DefaultAdTracker.getInstance().preloadAd(activity, settings);
        }
    }

    private void loadNativeAd(Activity activity) {
        if (GalleryConfig.INSTANCE.isPreviewMode()) {
            NativeAdProvider.getInstance().preloadAd(activity, settings);
        }
    }

    private void loadInterstitial(Activity activity) {
        // This shares the isPreviewCover gate with loadNoOpInterstitial, so both interstitial
        // providers preload together or not at all.
        if (GalleryConfig.INSTANCE.isPreviewCover()) {
            ImpressionTracker.getInstance().preload(activity, settings);
        }
    }

    private void loadNoOpInterstitial(Activity activity) {
        if (GalleryConfig.INSTANCE.isPreviewCover()) {
            NoOpInterstitialProvider.getInstance().preload(activity, settings);
        }
    }

    /**
     * Example timings in ms: with the flag true, app open 10, native 500, interstitial 1000, no-op
     * interstitial 2000, rewarded 3000, default native 4000; with it false, app open 10, default
     * native 500, interstitial 1000, rewarded 2000, no-op 3000, native 4000.
     */
    public void scheduleAdLoads(final Context context, final Activity activity) {
        Logger.info(logTag, TextHelper.decodeText("", ""));

        // The app-open load is always first at 10 ms, whatever the flag.
        mainHandler.postDelayed(() -> loadAppOpenAd(activity), 10);

        // Staggered loads; the order and delays depend on the visibility flag
        if (KeyValueStore.INSTANCE.getVisibleFlag()) {
            mainHandler.postDelayed(() -> loadInterstitial(activity), 1000);
        } else {
            mainHandler.postDelayed(() -> loadInterstitial(activity), 1000);
        }

        if (KeyValueStore.INSTANCE.getVisibleFlag()) {
            mainHandler.postDelayed(() -> loadNoOpInterstitial(activity), 2000);
        } else {
            mainHandler.postDelayed(() -> loadNoOpInterstitial(activity), 3000);
        }

        if (KeyValueStore.INSTANCE.getVisibleFlag()) {
            mainHandler.postDelayed(() -> loadNativeAd(activity), 500);
        } else {
            mainHandler.postDelayed(() -> loadNativeAd(activity), 4000);
        }

        if (KeyValueStore.INSTANCE.getVisibleFlag()) {
            mainHandler.postDelayed(() -> loadDefaultNativeAd(activity), 4000);
        } else {
            mainHandler.postDelayed(() -> loadDefaultNativeAd(activity), 500);
        }

        if (KeyValueStore.INSTANCE.getVisibleFlag()) {
            mainHandler.postDelayed(() -> loadRewardedAd(activity), 3000);
        } else {
            mainHandler.postDelayed(() -> loadRewardedAd(activity), 2000);
        }
    }
}
