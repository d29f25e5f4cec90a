// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.utils.SharedPreferenceManager (the SDK is
// not served): the SDK's preferences, one SharedPreferences file per app key. Until a key is bound,
// reads give the caller's default and writes are dropped.
package com.reyun.solar.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One process-wide instance; init binds a file and keeps any earlier binding when given a null
 * context or blank key, and load marks ready only if a file is bound. Each accessor reads the
 * volatile field once, so one call uses one file even if init rebinds meanwhile. Writes use apply,
 * which saves asynchronously.
 */
public final class SharedPreferenceManager {
    private static final SharedPreferenceManager INSTANCE = new SharedPreferenceManager();

    private volatile SharedPreferences preferences;
    private volatile boolean loaded;

    public static SharedPreferenceManager getInstance() {
        return INSTANCE;
    }

    /** Binds the preferences to the app key's file. */
    public synchronized void init(Context context, String appKey) {
        if (context == null || appKey == null || appKey.isEmpty()) {
            return;
        }
        preferences = context.getApplicationContext()
                .getSharedPreferences("solar_engine_" + appKey, Context.MODE_PRIVATE);
    }

    /** Marks the bound preferences loaded, so callers may use them at once. */
    public synchronized void load() {
        loaded = preferences != null;
    }

    public boolean isInitialized() {
        return loaded;
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences p = preferences;
        return p == null ? defaultValue : p.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences p = preferences;
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences p = preferences;
        return p == null ? defaultValue : p.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences p = preferences;
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences p = preferences;
        return p == null ? defaultValue : p.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences p = preferences;
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences p = preferences;
        return p == null ? defaultValue : p.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences p = preferences;
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public void remove(String key) {
        SharedPreferences p = preferences;
        if (p != null) {
            p.edit().remove(key).apply();
        }
    }
}
