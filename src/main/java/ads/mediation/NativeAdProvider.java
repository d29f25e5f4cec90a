/*
 * Gives BaseAdTracker a single process-wide instance for the native slot. getInstance returns the
 * object made by the nested holder. The overrides supply the log tag, the label and which AdInfo
 * field serves as the unit id.
 */
package ads.mediation;

import adconfig.AdInfo;
import app.gallery.TextHelper;

public class NativeAdProvider extends BaseAdTracker {
    /**
     * Computed once, when the class is initialized.
     */
    public static final String LOG_TAG = TextHelper.decodeText("", "");

    /**
     * Retrieves an instance of {@link NativeAdProvider}.
     *
     * @return A singleton instance of NativeAdProvider.
     */
    public static NativeAdProvider getInstance() {
        // The holder class is loaded only on the first call, so the instance is made lazily. The
        // JVM's class initialization makes that creation thread-safe without locks.
        return NativeAdProvider.InstanceHolder.get();
    }

    /**
     * Returns the log tag for this class.
     *
     * @return The log tag as a string.
     */
    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public String getAdUnitId(AdInfo info) {
        // Native slots take the ad unit field of AdInfo, not its placement.
        return info.getAdUnitId();
    }

    /**
     * Returns the display label for this ad type.
     *
     * @return A string representing the ad type label.
     */
    @Override
    public String getAdUnitLabel() {
        return TextHelper.decodeText("", "");
    }

    /**
     * Singleton holder class for {@link NativeAdProvider}.
     */
    abstract static class InstanceHolder {
        private static final NativeAdProvider INSTANCE = new NativeAdProvider();

        /**
         * Provides the singleton instance of {@link NativeAdProvider}.
         *
         * @return A singleton instance.
         */
        static NativeAdProvider get() {
            return INSTANCE;
        }
    }
}
