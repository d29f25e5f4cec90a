/*
 * load must run before getDistinctId returns a real id. The first load on an install creates a
 * random UUID and saves it, and later loads return that saved value.
 */
package app.autotrack;

import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.UUID;

/**
 * The distinct id of this install: loaded from the SDK's preferences, made once when missing.
 */
public class DistinctIdCache {
    public volatile String distinctId;

    public void load() {
        String stored = SharedPreferenceManager.getInstance().getString("distinct_id", "");
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString();
            SharedPreferenceManager.getInstance().putString("distinct_id", stored);
        }
        distinctId = stored;
    }

    public String getDistinctId() {
        // Before load runs, this returns an empty string instead of null.
        return distinctId == null ? "" : distinctId;
    }
}
