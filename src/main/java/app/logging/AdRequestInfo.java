/*
 * A plain mutable bean whose fields start unset (null strings, zero revenue and adType) and are
 * filled by their setters with no checks on the values. toString lists all eight fields for logs
 * and prints null for any string that was never set.
 */
package app.logging;

/** One paid ad impression, as it is reported to the app's server. */
public class AdRequestInfo {
    private String format;
    /**
     * A double, so toString prints it in Java's double form, for example 0.5, or 1.0E-4 for a very
     * small value.
     */
    private double revenue;
    private String networkName;
    private String adUnitId;
    private String networkPlacement;
    private String level;
    private String extra;
    private int adType;

    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public double getRevenue() { return revenue; }
    public void setRevenue(double revenue) { this.revenue = revenue; }
    public String getNetworkName() { return networkName; }
    public void setNetworkName(String networkName) { this.networkName = networkName; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getNetworkPlacement() { return networkPlacement; }
    public void setNetworkPlacement(String networkPlacement) { this.networkPlacement = networkPlacement; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }

    @Override
    public String toString() {
        // The keys network and adUnit stand for networkName and adUnitId, so the log text does not
        // match the getter names.
        return "AdRequestInfo{format=" + format + ", revenue=" + revenue + ", network=" + networkName
                + ", adUnit=" + adUnitId + ", placement=" + networkPlacement + ", level=" + level
                + ", extra=" + extra + ", adType=" + adType + "}";
    }
}
