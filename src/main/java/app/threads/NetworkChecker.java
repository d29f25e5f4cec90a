/*
 * isNetworkAllowed reads the active network through ConnectivityManager; no network, or one that
 * is not connected, means no. A mobile network of a 2G subtype also needs init params that enable
 * 2G reporting, while every other connected network passes.
 */
package app.threads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.autotrack.SolarEngineCore;

/**
 * Whether events may be sent now: a connected network, and not a 2G one unless 2G reporting is on.
 */
public final class NetworkChecker {

    public static boolean isNetworkAllowed(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && is2G(info.getSubtype())) {
                // Null init params count as 2G reporting being off.
                return SolarEngineCore.getInstance().getInitParamsObj() != null
                        && SolarEngineCore.getInstance().getInitParamsObj().is2GReporting();
            }
            return true;
        } catch (Exception e) {
            SdkLogger.logThrowable("NetworkChecker", "isNetworkAllowed error", e);
            return true;
        }
    }

    /**
     * GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G; any other subtype does not.
     */
    private static boolean is2G(int subtype) {
        return subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                || subtype == TelephonyManager.NETWORK_TYPE_CDMA || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                || subtype == TelephonyManager.NETWORK_TYPE_IDEN;
    }
}
