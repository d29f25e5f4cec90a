// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): the paid-impression event.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
