/*
 * Persists a list of event JSON objects in the app's private SharedPreferences as one JSON array
 * string and reads it back; saving a null list deletes the stored value.
 */
package partner.events;

import app.threads.SdkLogger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EventStorage {
    private static final String PREF_NAME = "SolarEngine_event_data_storage";
    private static final String KEY_EVENT_DATA = "stored_event_data";

    public static void saveEventData(Context context, List events) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (events == null) {
            editor.remove(KEY_EVENT_DATA);
        } else {
            List snapshot;
            // Copying under the list's own monitor, the lock PartnerManager uses for its queue,
            // keeps concurrent adds out of the iteration; a non-JSONObject element makes the cast
            // throw before anything is written.
            synchronized (events) {
                snapshot = new ArrayList(events);
            }
            JSONArray array = new JSONArray();
            Iterator it = snapshot.iterator();
            while (it.hasNext()) {
                array.put((JSONObject) it.next());
            }
            editor.putString(KEY_EVENT_DATA, array.toString());
        }
        editor.apply();
    }

    public static List loadEventData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The "[]" default makes a first load return an empty list; on malformed text the error is
        // logged and the objects parsed before it are still returned.
        String eventDataJson = sharedPreferences.getString(KEY_EVENT_DATA, "[]");
        List events = new LinkedList();
        try {
            JSONArray array = new JSONArray(eventDataJson);
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            SdkLogger.logError("Utils", "loadEventData:" + e);
        }
        return events;
    }
}
