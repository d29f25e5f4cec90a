// Working replacement for MMKV (com.tencent:mmkv is served, but its native library loads only on Android
// devices): the members the project calls, stored in the platform's SharedPreferences, one file per id.
// A value is kept by its key and its type, so a key that several hidden names share (they are all
// blank at run time) holds a flag, a number and a text side by side, none overwriting the others.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each id maps to a preferences file named from a hash of root dir and id; initialize must run
 * first. Writes commit synchronously and report success.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;
    private static String rootDir;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        return initialize(context, context.getFilesDir().getAbsolutePath() + "/mmkv");
    }

    public static String initialize(Context context, String dir) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = dir;
        return rootDir;
    }

    /**
     * Ignored here, unlike MMKV, which sets its native log level.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE, null);
    }

    /**
     * Mode and cryptKey are ignored here, unlike MMKV, which encrypts with the key.
     */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        String name = "mmkv_" + Integer.toHexString((rootDir + "/" + mmapID).hashCode());
        return new MMKV(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(slot(key, "string"), value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(slot(key, "int"), value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(slot(key, "float"), value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(slot(key, "bool"), value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(slot(key, "long"), value).commit();
    }

    public boolean encode(String key, double value) {
        return prefs.edit().putLong(slot(key, "double"), Double.doubleToRawLongBits(value)).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(slot(key, "string"), defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(slot(key, "int"), defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        if (prefs.contains(slot(key, "long"))) {
            return prefs.getLong(slot(key, "long"), defaultValue);
        }
        return prefs.contains(slot(key, "int")) ? prefs.getInt(slot(key, "int"), 0) : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(slot(key, "bool"), defaultValue);
    }

    private static String slot(String key, String type) {
        return type + ":" + key;
    }
}
