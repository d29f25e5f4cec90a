// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId) {
        super(MaxAdFormat.INTERSTITIAL, adUnitId);
    }

    public void showAd(Activity activity) {
        // The activity is ignored; the SDK shows the ad in it.
        show();
    }
}
