/*
 * Singleton BaseAdTracker with a fixed log tag and unit label that takes the ad unit id from the
 * AdInfo's network name. The instance is created on the first getInstance call, when the holder
 * class is initialized.
 */
package ads.mediation;

import app.gallery.TextHelper;

import adconfig.AdInfo;

public class DefaultAdTracker extends BaseAdTracker {

    public static final String LOG_TAG = TextHelper.decodeText("", "");

    abstract static class InstanceHolder {
        private static final DefaultAdTracker INSTANCE = new DefaultAdTracker();

        static DefaultAdTracker get() {
            return INSTANCE;
        }
    }

    public static DefaultAdTracker getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public String getAdUnitId(AdInfo info) {
        return info.getNetworkName();
    }

    @Override
    public String getAdUnitLabel() {
        return TextHelper.decodeText("", "");
    }
}
