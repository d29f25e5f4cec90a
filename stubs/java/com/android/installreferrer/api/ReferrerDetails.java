// Stand-in for the Play Store's install referrer details (the Play Store is not on this device).
package com.android.installreferrer.api;

public class ReferrerDetails {
    /**
     * Fixed values throughout; the library returns what the Play Store reported for this install.
     */
    public String getInstallReferrer() {
        return "";
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return 0;
    }

    public String getInstallVersion() {
        return "";
    }

    public boolean getGooglePlayInstantParam() {
        return false;
    }
}
