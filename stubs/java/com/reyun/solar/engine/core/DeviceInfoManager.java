// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.core.DeviceInfoManager (the SDK is not
// served): collects the device facts the SDK reports (Android id, device model and screen, user
// agent) and keeps them.
package com.reyun.solar.engine.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONObject;

public class DeviceInfoManager {
    private volatile String androidId;
    private volatile String userAgent;
    public final JSONObject deviceInfo = new JSONObject();

    /** The Android id, read on first use. */
    public String getAndroidId(Context context) {
        if (androidId == null && context != null) {
            readAndroidId(context);
        }
        return androidId == null ? "" : androidId;
    }

    /** Reads the Android id. */
    public void readAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id == null ? "" : id;
            deviceInfo.put("_android_id", androidId);
        } catch (Exception e) {
            androidId = "";
        }
    }

    /** Reads the device model, OS version and screen size. */
    public void readDeviceInfo(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            deviceInfo.put("_device_model", Build.MODEL);
            deviceInfo.put("_manufacturer", Build.MANUFACTURER);
            deviceInfo.put("_os_version", Build.VERSION.RELEASE);
            deviceInfo.put("_screen_width", metrics.widthPixels);
            deviceInfo.put("_screen_height", metrics.heightPixels);
        } catch (Exception ignored) {
            // facts that cannot be read are left out
        }
    }

    /** Reads the user agent. */
    public void readUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        userAgent = agent == null ? "" : agent;
    }

    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }
}
