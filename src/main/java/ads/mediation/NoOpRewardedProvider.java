package ads.mediation;

import adconfig.AdInfo;
import app.gallery.TextHelper;

/**
 * Interstitial manager whose shown and clicked hooks do nothing.
 */
public class NoOpRewardedProvider extends InterstitialAdManager {
    public static final String LOG_TAG = TextHelper.decodeText("",
            "");

    public static NoOpRewardedProvider getInstance() {
        return NoOpRewardedProvider.InstanceHolder.get();
    }

    @Override
    public void onInterstitialShown() {

    }

    @Override
    public String resolveAdUnitId(AdInfo info) {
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
     * Singleton holder class for {@link NoOpRewardedProvider}.
     */
    abstract static class InstanceHolder {
        private static final NoOpRewardedProvider INSTANCE = new NoOpRewardedProvider();

        /**
         * Provides the singleton instance of {@link NoOpRewardedProvider}.
         *
         * @return A singleton instance.
         */
        static NoOpRewardedProvider get() {
            return INSTANCE;
        }
    }
}
