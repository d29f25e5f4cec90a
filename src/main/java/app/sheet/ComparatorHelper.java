package app.sheet;

import adconfig.AdInfo;
import app.gallery.TextHelper;

/** Hands the mediation layer its ad settings, which the build holds as hidden constants (as ConfigStore does). */
public final class ComparatorHelper {
    private static AdInfo adInfo;

    private ComparatorHelper() {
    }

    public static synchronized AdInfo getAdInfo() {
        if (adInfo == null) {
            adInfo = new AdInfo(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""),
                    TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
        }
        return adInfo;
    }
}
