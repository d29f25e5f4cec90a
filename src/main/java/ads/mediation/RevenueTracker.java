/*
 * An AdReporter that receives MAX paid-revenue callbacks, logs the revenue map and passes each ad
 * to processRevenue for sampling and reporting. Network name and unit label are plain settable
 * fields, empty until set, and they go into every event map AdReporter builds.
 */
package ads.mediation;

import app.gallery.TextHelper;

import AdLogger.Logger;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class RevenueTracker extends AdReporter implements MaxAdRevenueListener {

    public static final String revenueTag = TextHelper.decodeText("", "");

    private String networkName = "";
    private String adUnitLabelValue = "";

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String getLogTag() {
        return revenueTag;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    @Override
    public String getAdUnitLabel() {
        return adUnitLabelValue;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The revenue map is built before Logger.debug is called, and buildRevenueParams reads the
        // ad without a null check.
        Logger.debug(revenueTag, TextHelper.decodeText("", "") + buildRevenueParams(ad));
        processRevenue(ad);
    }

    public void setAdUnitLabel(String adUnitLabel) {
        this.adUnitLabelValue = adUnitLabel;
    }
}
