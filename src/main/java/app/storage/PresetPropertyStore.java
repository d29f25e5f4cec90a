/*
 * Backed by a ConcurrentHashMap, which rejects null keys and values, so put ignores a null key and
 * treats a null value as removal. getAll returns a copy, so changes a caller makes to it do not
 * reach the store.
 */
package app.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's preset properties (device ids and the like) that every event carries.
 */
public final class PresetPropertyStore {
    private static final Map<String, String> PROPERTIES = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            PROPERTIES.remove(key);
        } else {
            PROPERTIES.put(key, value);
        }
    }

    public static String get(String key) {
        return PROPERTIES.get(key);
    }

    public static Map<String, String> getAll() {
        return new ConcurrentHashMap<>(PROPERTIES);
    }
}
