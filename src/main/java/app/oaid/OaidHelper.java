/*
 * init starts an OAID read through the shared INSTANCE; it stores a delivered value in
 * OaidManager's oaid field and ignores failures. loadOaid first probes for the library class by
 * name. Without the class, the failure text names it; with it, the callback hears a different
 * failure text.
 */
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

    /**
     * Reads the OAID when the app starts (App.onCreate), before the SDK does; a value read is kept in
     * memory, where the SDK's OaidManager takes it first.
     */
    public static void init(Context context) {
        INSTANCE.loadOaid(context, new OaidCallback() {
            @Override
            public void onSuccess(OaidData oaidData) {
                OaidManager.getInstance().oaid = oaidData.oaid;
            }

            @Override
            public void onFailed(String result) {
            }
        });
    }

    /**
     * Catches Throwable, not just ClassNotFoundException, so a class that fails to load or
     * initialise also counts as absent.
     */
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
