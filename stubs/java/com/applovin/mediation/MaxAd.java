// Plain stand-in for the AppLovin MAX ad SDK (not served; an ad service is not rebuilt): an ad that has loaded.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getDspId();

    String getDspName();
}
