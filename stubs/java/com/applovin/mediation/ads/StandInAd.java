// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): the ad that every stand-in format loads, and the
// main-thread delivery of its events.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

public class StandInAd implements MaxAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Set by a test: while true, a full-screen ad fails to display and a native ad fails to render. */
    public static boolean failDisplay;
    private final MaxAdFormat format;
    private final String adUnitId;

    public StandInAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public static void post(Runnable event) {
        MAIN.post(event);
    }

    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getAdUnitId() { return adUnitId; }
    /**
     * Network name, placement and revenue are fixed here; the SDK reports those of the network
     * that served the impression.
     */
    @Override public String getNetworkName() { return "stand-in"; }
    @Override public String getNetworkPlacement() { return adUnitId; }
    @Override public double getRevenue() { return 0; }
    @Override public String getDspId() { return null; }
    @Override public String getDspName() { return null; }
}
