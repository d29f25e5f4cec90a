/*
 * init sets initialized and nothing here resets it, so after one init every later send goes
 * through; before that, impressions are only logged and dropped. send puts the stored userId
 * (blank if setUserId got null or never ran) with revenue, network, ad unit and format into the
 * ad_revenue event.
 */
package app.tracker;

import android.app.Activity;

import com.applovin.mediation.MaxAd;

import java.util.HashMap;
import java.util.Map;

import AdLogger.Logger;

/** Forwards each paid ad impression, with the user it belongs to, to the app's tracker. */
public final class AdEventSender {
    private static final String TAG = "AdEventSender";
    private static boolean initialized;
    private static String userId = "";

    private AdEventSender() {
    }

    public static void init(Activity activity) {
        initialized = true;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static void send(MaxAd ad) {
        if (!initialized || ad == null) {
            Logger.log(TAG, "not initialized, impression dropped");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("revenue", ad.getRevenue());
        params.put("network", ad.getNetworkName());
        params.put("ad_unit", ad.getAdUnitId());
        // A null format is sent as blank; otherwise its label is sent.
        params.put("format", ad.getFormat() == null ? "" : ad.getFormat().getLabel());
        Tracker.trackEventWithMap("ad_revenue", params);
    }
}
