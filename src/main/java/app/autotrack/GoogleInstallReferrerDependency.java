/*
 * A Dependency whose apply first reads every value from the InstallReferrerManager singleton and
 * then writes only the values that carry data. Both constructors pass their arguments straight to
 * Dependency. One takes a single property name; the other takes a key and a new key. Each also
 * takes the pick flag.
 */
package app.autotrack;

import android.text.TextUtils;

import app.threads.SdkLogger;

import install.referrer.InstallReferrerManager;

/**
 * Copies install referrer data from InstallReferrerManager into the event's eventProperties.
 * Values without data are left out rather than written as empty strings or zeros.
 */
public class GoogleInstallReferrerDependency extends Dependency {

    public GoogleInstallReferrerDependency(String property, boolean pickProperty) {
        super(property, pickProperty);
    }

    public GoogleInstallReferrerDependency(String key, String newKey, boolean pickProperty) {
        super(key, newKey, pickProperty);
    }

    @Override
    public void apply(SolarEngineEvent event) {
        // An exception stops the remaining puts; properties added before it stay on the event.
        try {
            // Every getter runs before the first put, so an exception from a getter leaves the
            // event without any referrer properties.
            InstallReferrerManager referrerManager = InstallReferrerManager.getInstance();
            String installReferrer = referrerManager.getInstallReferrer();
            long referrerClickSeconds = referrerManager.getReferrerClickSeconds();
            long referrerServerSeconds = referrerManager.getReferrerServerSeconds();
            long installBeginSeconds = referrerManager.getInstallBeginSeconds();

            long installBeginServerSeconds = referrerManager.getInstallBeginServerSeconds();
            String installVersion = referrerManager.getInstallVersion();
            boolean googlePlayInstant = referrerManager.isGooglePlayInstant();
            // TextUtils.isEmpty treats null and empty alike, so either one leaves the referrer
            // out.
            if (!TextUtils.isEmpty(installReferrer)) {
                event.putEventProperty("_install_referrer", installReferrer);
            }
            // Zero or negative seconds mean no value was obtained, so the key is left out. The
            // same rule applies to the three timestamps below.
            if (referrerClickSeconds > 0) {
                // For example, click seconds of 1700 write the key with 1700, while 0 or -1 leave
                // it out.
                event.putEventProperty("_referrer_click_timestamp_seconds", referrerClickSeconds);
            }
            if (referrerServerSeconds > 0) {
                event.putEventProperty("_referrer_click_timestamp_server_seconds", referrerServerSeconds);
            }
            if (installBeginSeconds > 0) {
                event.putEventProperty("_install_begin_timestamp_seconds", installBeginSeconds);
            }
            if (installBeginServerSeconds > 0) {
                event.putEventProperty("_install_begin_timestamp_server_seconds", installBeginServerSeconds);
            }
            if (!TextUtils.isEmpty(installVersion)) {
                event.putEventProperty("_install_version", installVersion);
            }
            // The instant flag is written only together with a version or a referrer, so it is
            // never reported on its own.
            if (!TextUtils.isEmpty(installVersion) || !TextUtils.isEmpty(installReferrer)) {
                // For example, an empty version with a referrer of "x" still writes the flag, even
                // when it is false.
                event.putEventProperty("_google_play_instant", googlePlayInstant);
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so apply returns normally with whatever was
            // already added.
            SdkLogger.logThrowable("GoogleInstallReferrer", "DependencyGoogleInstallReferrer Exception : ", e);
        }
    }
}
