/*
 * Holds four strings that are set once in the constructor and never checked, so any of them may be
 * null. Each provider picks its own unit id: NativeAdProvider reads getAdUnitId and
 * NoOpInterstitialProvider reads getPlacement.
 */
package adconfig;

/** The ad settings the mediation layer starts from: the SDK key and the ad unit of each slot. */
public class AdInfo {
    private final String sdkKey;
    private final String adUnitId;
    private final String placement;
    private final String networkName;

    public AdInfo(String sdkKey, String adUnitId, String placement, String networkName) {
        this.sdkKey = sdkKey;
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.networkName = networkName;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkName() {
        return networkName;
    }
}
