// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): rewarded ad events.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
