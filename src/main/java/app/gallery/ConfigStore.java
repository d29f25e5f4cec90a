/*
 * Static build values (version name, channel, application id) returned as strings decoded through
 * TextHelper; isDebug is fixed at false.
 */
package app.gallery;

abstract public class ConfigStore {
    public static String cachedValue = "";

    public static String getVersionName() {
        return TextHelper.decodeText("", "");
    }

    public static boolean isDebug() {
        return false;
    }

    public static String getChannel() {
        return TextHelper.decodeText("", "");
    }

    /**
     * True when the channel differs, ignoring case, from one fixed decoded value.
     */
    public static boolean isCustomChannel() {
        return !TextHelper.decodeText("", "").equalsIgnoreCase(getChannel());
    }

    public static String getApplicationId() {
        return TextHelper.decodeText("", "");
    }
}
