/*
 * Gives InterstitialAdManager one lazily made, process-wide instance. Its unit id is the placement
 * of AdInfo rather than its ad unit id.
 */
package ads.mediation;

import adconfig.AdInfo;
import app.gallery.TextHelper;

/**
 * Interstitial manager whose shown and clicked hooks do nothing.
 */
public class NoOpInterstitialProvider extends InterstitialAdManager {
    public static final String LOG_TAG = TextHelper.decodeText("",
            "");

    public static NoOpInterstitialProvider getInstance() {
        // Uses the same holder pattern as NativeAdProvider: the instance is created on the first
        // call.
        return NoOpInterstitialProvider.InstanceHolder.get();
    }

    @Override
    public void onInterstitialShown() {

    }

    @Override
    public String resolveAdUnitId(AdInfo info) {
        // Reads placement, unlike NativeAdProvider, which reads getAdUnitId.
        return info.getPlacement();
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onInterstitialClicked() {

    }

    /**
     * Singleton holder class for {@link NoOpInterstitialProvider}.
     */
    abstract static class InstanceHolder {
        private static final NoOpInterstitialProvider INSTANCE = new NoOpInterstitialProvider();

        /**
         * Provides the singleton instance of {@link NoOpInterstitialProvider}.
         *
         * @return A singleton instance.
         */
        static NoOpInterstitialProvider get() {
            return INSTANCE;
        }
    }
}
