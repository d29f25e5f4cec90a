// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): the reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
