package app.oaid;

import android.content.Context;

/**
 * Reads the OAID through the MSA (miit mdid) library when the app ships it. Without the library
 * (as here) the OAID cannot be had and the callback hears so.
 */
public final class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();
    private static final String MSA_CLASS = "com.bun.miitmdid.core.MdidSdkHelper";

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasOaidLibrary() {
        try {
            Class.forName(MSA_CLASS);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public void loadOaid(Context context, OaidCallback callback) {
        if (!hasOaidLibrary()) {
            callback.onFailed("oaid library " + MSA_CLASS + " not found");
            return;
        }
        callback.onFailed("oaid library present but not supported by this build");
    }
}
