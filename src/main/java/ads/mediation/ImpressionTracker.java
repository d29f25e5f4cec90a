/*
 * Singleton InterstitialAdManager that records interstitial activity in shared stores. Each shown
 * interstitial stamps the current time in GalleryConfig and raises a saved counter in
 * KeyValueStore by one. Each click raises another counter there. The holder class creates the
 * instance on the first getInstance call.
 */
package ads.mediation;

import app.gallery.GalleryConfig;
import app.gallery.TextHelper;

import app.network.client.KeyValueStore;

import adconfig.AdInfo;

public class ImpressionTracker extends InterstitialAdManager {

    public static final String LOG_TAG = TextHelper.decodeText("", "");

    abstract static class InstanceHolder {
        private static final ImpressionTracker INSTANCE = new ImpressionTracker();

        static ImpressionTracker get() {
            return INSTANCE;
        }
    }

    public static ImpressionTracker getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public void onInterstitialShown() {
        GalleryConfig.INSTANCE.setLastInterstitialTime(System.currentTimeMillis());
        KeyValueStore preferences = KeyValueStore.INSTANCE;
        preferences.setSavedIndex(preferences.getIndex() + 1);
    }

    @Override
    public void onInterstitialClicked() {
        KeyValueStore preferences = KeyValueStore.INSTANCE;
        preferences.setPriority(preferences.getPriority() + 1);
    }

    @Override
    public String resolveAdUnitId(AdInfo info) {
        return info.getAdUnitId();
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }


}
