/*
 * A mutable holder whose fields buildAdImpressionEvent copies one by one into event properties.
 * Strings start empty and rendered starts true.
 */
package app.ads;

/**
 * An ad impression as the app reports it to the SDK.
 */
public class AdImpressionEventModel {
    public String adNetworkPlatform = "";
    public String mediationPlatform = "";
    public int adType;
    public String adNetworkAppId = "";
    public String adNetworkPlacementId = "";
    public double ecpm;
    public String currencyType = "";
    public boolean rendered = true;
}
