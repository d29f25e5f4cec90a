/*
 * Dependency that writes the device user agent into an event under its target key. fetchUserAgent
 * reads the value from the core's device info manager, and on any exception it logs and returns an
 * empty string. apply skips null or empty results, which leaves the event's existing property
 * unchanged.
 */
package app.autotrack;

import android.text.TextUtils;

import app.threads.SdkLogger;

public class UserAgentDependency extends Dependency {
    private static final String TAG = "DependencyUserAgent";

    public UserAgentDependency(String name, String target, boolean ready) {
        super(name, target, ready);
    }

    @Override
    public void apply(SolarEngineEvent event) {
        String result = fetchUserAgent();
        if (!TextUtils.isEmpty(result)) {
            event.updateProperty(getTarget(), result);
        }
    }

    public String fetchUserAgent() {
        try {
            return SolarEngineCore.getInstance().getDeviceInfoManager().getUserAgent();
        } catch (Exception e) {
            SdkLogger.logThrowable(TAG, "getResult error", e);
            return "";
        }
    }
}
