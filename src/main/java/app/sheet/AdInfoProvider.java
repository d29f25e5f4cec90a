/*
 * getAdInfo builds the AdInfo once from four string resources read through App.getInstance, then
 * returns that same object; because the method is synchronized, concurrent first calls still build
 * only one.
 */
package app.sheet;

import adconfig.AdInfo;
import com.valbebex.app.App;
import com.valbebex.app.R;

/** Hands the mediation layer its ad settings, from the plain setting res/values/ad_settings.xml. */
public final class AdInfoProvider {
    private static AdInfo adInfo;

    private AdInfoProvider() {
    }

    public static synchronized AdInfo getAdInfo() {
        if (adInfo == null) {
            App app = App.getInstance();
            adInfo = new AdInfo(app.getString(R.string.ad_sdk_key), app.getString(R.string.ad_unit_id),
                    app.getString(R.string.ad_placement), app.getString(R.string.ad_network_name));
        }
        return adInfo;
    }
}
