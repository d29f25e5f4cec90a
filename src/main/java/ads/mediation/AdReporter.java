/*
 * Turns AppLovin MAX ad callbacks into analytics events and server revenue reports. processRevenue
 * is the main path: it logs an event through reportAd and fills an AdRequestInfo from the MaxAd.
 * When a random draw in 0..10000 is at or below the share read from GalleryConfig, it sets a level
 * and hands the record to reportToServer, which picks a numeric ad type and enqueues it on
 * ReportQueue. Every call then also goes to AdEventSender and FirebaseTracker. Subclasses supply
 * the log tag, network name and unit label that buildAdParams, reportStart and reportError put
 * into each event map.
 */
package ads.mediation;

import report.ReportQueue;

import app.tracker.AdEventSender;
import app.tracker.Tracker;

import app.push.FirebaseTracker;

import app.gallery.GalleryConfig;
import app.gallery.TextHelper;

import app.logging.AdRequestInfo;
import AdLogger.Logger;

import adconfig.AdInfo;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public abstract class AdReporter {

    public static final String logTag = TextHelper.decodeText("", "");

    /**
     * Computed once during class initialization through scaleOf, so all subclasses share the same
     * value.
     */
    public static final BigDecimal revenueScale = scaleOf(TextHelper.decodeText("", ""));

    // a hidden (blank) scale leaves revenue as it is instead of failing the class
    private static BigDecimal scaleOf(String scale) {
        return scale.isEmpty() ? BigDecimal.ONE : new BigDecimal(scale);
    }

    /**
     * Bound to the looper of the thread that first loads the class, falling back to the main
     * looper when that thread has none; being static, it is shared by every subclass instance.
     */
    protected static final Handler mainHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());


    protected int retryLimit = 5;
    protected int attemptCount = 0;

    protected boolean loaded = false;

    protected double ecpm;

    /**
     * Static, so one value is shared by every reporter instance rather than kept per ad unit.
     */
    static protected long lastReportTime;

    protected AdInfo reportContext;

    protected String adUnitId;

    /**
     * nextInt's bound is exclusive, so this yields 0..10000 inclusive, which is 10001 possible
     * values, from a fresh Random on each call.
     */
    private int randomPerTenThousand() {
        return new Random().nextInt(10001);
    }

    public abstract String getLogTag();

    public abstract String getNetworkName();

    public abstract String getAdUnitLabel();

    /**
     * Handles one paid-revenue callback. A null ad still produces the first event, a zero-revenue
     * record and the tracker calls, but the record gets no format.
     */
    public void processRevenue(MaxAd ad) {
        reportAd(TextHelper.decodeText("", ""), ad);
        AdRequestInfo requestInfo = new AdRequestInfo();
        String levelDesc = TextHelper.decodeText("", "");
        double revenue = 0.0;
        String network = "";
        String adUnitId = "";
        String networkPlacement = "";
        String extra = "";

        if (ad != null) {
            // Scaled by 1000 here and divided back when stored, so 0.0025 becomes 2.5 and is
            // stored as 0.0025; only the sign matters for the check.
            revenue = ad.getRevenue() * 1000.0;
            network = ad.getNetworkName();
            adUnitId = ad.getAdUnitId();
            networkPlacement = ad.getNetworkPlacement();
            extra = TextHelper.decodeText("", "");

            requestInfo.setFormat(resolveFormat(ad));
        }

        // Zero or negative revenue is stored as 0, so the record never carries a negative amount.
        requestInfo.setRevenue(revenue > 0 ? revenue / 1000.0 : 0);
        requestInfo.setNetworkName(network);
        requestInfo.setAdUnitId(adUnitId);
        requestInfo.setNetworkPlacement(networkPlacement);
        requestInfo.setLevel(levelDesc);
        requestInfo.setExtra(extra);

        // Only a random share of paid events, bounded by the configured value, is queued for the server
        int rnd = randomPerTenThousand();

        String previewText = GalleryConfig.INSTANCE.getPreviewText();
        // the share is a number in the config; other text reads as 0
        previewText = previewText.matches("-?\\d+") ? previewText : "0";
        // The regex accepts digit strings of any length, so one beyond int range, such as eleven
        // digits, makes parseInt throw NumberFormatException.
        int value = Integer.parseInt(previewText);

        Logger.debug(getLogTag(), TextHelper.decodeText("", "") + rnd + TextHelper.decodeText("", "") + value);
        // The comparison is inclusive. A share of 0 still reports when the draw is 0, about 1 in
        // 10001. A share of 250 reports 251 in 10001, about 2.5%, and a share of 10000 or more
        // reports every event.
        if (rnd <= value) {
            // Only sampled records have the earlier level replaced before they are queued.
            requestInfo.setLevel(TextHelper.decodeText("", ""));

            reportToServer(requestInfo);
            reportAd(TextHelper.decodeText("", ""), ad);
        } else {
            Logger.debug(getLogTag(), TextHelper.decodeText("", "") + rnd);
        }
        // These calls run whether or not the event was sampled; the Firebase call gets a format
        // only when the ad was non-null.
        AdEventSender.send(ad);
        FirebaseTracker.logAdImpression("appLovin", network, requestInfo.getFormat(), adUnitId, requestInfo.getRevenue());
    }


    /**
     * Tries five case-insensitive label matches in order to pick the ad type; a null or unmatched
     * format leaves 0. The type is written into the caller's record before it is enqueued.
     */
    public void reportToServer(AdRequestInfo requestInfo) {
        String format = requestInfo.getFormat();

        int adType = 0;

        if (TextHelper.decodeText("", "").equalsIgnoreCase(format)) adType = 1;
        else if (TextHelper.decodeText("", "").equalsIgnoreCase(format)) adType = 3;
        else if (TextHelper.decodeText("", "").equalsIgnoreCase(format)) adType = 6;
        else if (TextHelper.decodeText("", "").equalsIgnoreCase(format)) adType = 5;
        else if (TextHelper.decodeText("", "").equalsIgnoreCase(format)) adType = 2;

        requestInfo.setAdType(adType);
        ReportQueue.getInstance().enqueue(requestInfo);
    }

    /**
     * Needs a non-null ad with a non-null format; processRevenue calls it only inside its null
     * check.
     */
    private String resolveFormat(MaxAd ad) {
        return mapFormatLabel(ad.getFormat().getLabel());
    }

    /**
     * Returns revenue per thousand impressions, clamped at 0: 0.004 gives 4.0, and a negative
     * value gives 0.0. It is static, so callers need no instance, and it logs under the shared
     * class tag.
     */
    public static double trackRevenue(MaxAd ad) {
        if (ad == null) return 0.0;

        double adRevenue = ad.getRevenue();
        if (adRevenue <= 0.0) adRevenue = 0.0;

        double ecpm = 1000.0 * adRevenue;

        Logger.debug(logTag, TextHelper.decodeText("", "") + ecpm);

        adRevenue = adRevenue <= 0.0 ? 0.0 : ecpm;
        return adRevenue;
    }

    /**
     * Uses case-sensitive equals against MAX's own format labels. An unknown label returns the
     * empty string, and a null label throws NullPointerException.
     */
    public static String mapFormatLabel(String label) {
        String format = "";
        Logger.debug(logTag, TextHelper.decodeText("", "") + label);

        if (label.equals(MaxAdFormat.NATIVE.getLabel())) {
            format = TextHelper.decodeText("", "");
        } else if (label.equals(MaxAdFormat.INTERSTITIAL.getLabel())) {
            format = TextHelper.decodeText("", "");
        } else if (label.equals(MaxAdFormat.APP_OPEN.getLabel())) {
            format = TextHelper.decodeText("", "");
        } else if (label.equals(MaxAdFormat.BANNER.getLabel())) {
            format = TextHelper.decodeText("", "");
        } else if (label.equals(MaxAdFormat.REWARDED.getLabel())) {
            format = TextHelper.decodeText("", "");
        }

        return format;
    }

    /**
     * Builds the common event map in insertion order. With a null ad every ad-derived value stays
     * an empty string, while the subclass network name and unit label are still added. Revenue
     * goes in as text, clamped at 0 and multiplied by 1000.
     */
    private Map buildAdParams(MaxAd ad) {
        Map adParams = new LinkedHashMap(10);
        String networkPlacement = "";
        String revenue = "";
        String networkName = "";
        String dspId = "";
        String dspName = "";
        String adUnitId = "";
        String ownNetworkName = "";
        String size = "";

        if (ad != null) {
            networkPlacement = ad.getNetworkPlacement();
            revenue = String.valueOf(Math.max(ad.getRevenue(), 0.0) * 1000.0);
            networkName = ad.getNetworkName();
            dspId = ad.getDspId();
            dspName = ad.getDspName();
            adUnitId = ad.getAdUnitId();
            ownNetworkName = getNetworkName();
            size = TextHelper.decodeText("", "");
        }
        adParams.put(TextHelper.decodeText("", ""), networkPlacement);
        adParams.put(TextHelper.decodeText("", ""), revenue);
        adParams.put(TextHelper.decodeText("", ""), networkName);
        adParams.put(TextHelper.decodeText("", ""), getNetworkName());
        // ownNetworkName is empty for a null ad, whereas the entry above always calls
        // getNetworkName.
        adParams.put(TextHelper.decodeText("", ""), ownNetworkName);
        adParams.put(TextHelper.decodeText("", ""), adUnitId);
        adParams.put(TextHelper.decodeText("", ""), dspId);
        adParams.put(TextHelper.decodeText("", ""), dspName);
        adParams.put(TextHelper.decodeText("", ""), size);
        adParams.put(TextHelper.decodeText("", ""), getAdUnitLabel());
        adParams.put(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
        return adParams;
    }

    public void reportAd(String event, MaxAd ad) {
        reportAdEvent(event, ad, null);
    }

    /**
     * Caller params are merged last, so any key they share with the base map replaces the base
     * value; a null or empty map is skipped.
     */
    public void reportAdEvent(String event, MaxAd ad, Map params) {
        Map adParams = buildAdParams(ad);
        if (params != null && !params.isEmpty()) {
            adParams.putAll(params);
        }
        Tracker.trackEventWithMap(event, adParams);
    }

    /**
     * Unlike buildAdParams, this needs a non-null ad, and it stores revenue as a Double rather
     * than text.
     */
    protected Map buildRevenueParams(MaxAd ad) {
        Map revenueData = new LinkedHashMap(10);
        double revenue = Math.max(ad.getRevenue(), 0.0);
        revenueData.put(TextHelper.decodeText("", ""), ad.getAdUnitId());
        revenueData.put(TextHelper.decodeText("", ""), resolveFormat(ad));
        revenueData.put(TextHelper.decodeText("", ""), revenue * 1000.0);
        revenueData.put(TextHelper.decodeText("", ""), ad.getNetworkName());
        revenueData.put(TextHelper.decodeText("", ""), ad.getNetworkPlacement());
        revenueData.put(TextHelper.decodeText("", ""), ad.getDspName());
        revenueData.put(TextHelper.decodeText("", ""), ad.getDspId());
        revenueData.put(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
        revenueData.put(TextHelper.decodeText("", ""), getAdUnitLabel());
        revenueData.put(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
        return revenueData;
    }


    /**
     * This class never assigns ecpm, so it stays 0.0 unless a subclass sets it.
     */
    public double getEcpm() {
        return ecpm;
    }


    /**
     * Reads the adUnitId field, which this class never assigns, so the entry is null until a
     * subclass sets it; a plain HashMap keeps no key order.
     */
    public void reportStart() {
        Map adParams = new HashMap();
        adParams.put(TextHelper.decodeText("", ""), adUnitId);
        adParams.put(TextHelper.decodeText("", ""), getNetworkName());
        adParams.put(TextHelper.decodeText("", ""), getAdUnitLabel());
        adParams.put(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
        Tracker.trackEventWithMap(TextHelper.decodeText("", ""), adParams);
    }

    public void reportErrorWithoutExtras(MaxError error, String placement) {
        reportError(error, placement, null);
    }

    /**
     * Reads the code and message from error, so error must be non-null. Extras are merged before
     * routing. The placement is then matched case-insensitively against two names, each sending
     * its own event. Any other placement, including null, sends nothing and only logs a warning.
     */
    public void reportError(MaxError error, String placement, Map map) {
        Map adParams = new HashMap();
        adParams.put(TextHelper.decodeText("", ""), adUnitId);
        adParams.put(TextHelper.decodeText("", ""), getNetworkName());
        adParams.put(TextHelper.decodeText("", ""), getAdUnitLabel());
        adParams.put(TextHelper.decodeText("", ""), error.getCode());
        adParams.put(TextHelper.decodeText("", ""), error.getMessage());
        adParams.put(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
        if (map != null && !map.isEmpty()) {
            adParams.putAll(map);
        }
        if (TextHelper.decodeText("", "").equalsIgnoreCase(placement)) {
            Tracker.trackEventWithMap(TextHelper.decodeText("", ""), adParams);
            return;
        }
        if (TextHelper.decodeText("", "").equalsIgnoreCase(placement)) {
            Tracker.trackEventWithMap(TextHelper.decodeText("", ""), adParams);
            return;
        }
        Logger.warn(getLogTag(), TextHelper.decodeText("", "") + placement);
    }
}
