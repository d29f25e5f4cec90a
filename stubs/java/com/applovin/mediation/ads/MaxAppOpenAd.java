// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): app-open ad.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullscreenAd {
    public MaxAppOpenAd(String adUnitId) {
        super(MaxAdFormat.APP_OPEN, adUnitId);
    }

    public void showAd() {
        show();
    }
}
