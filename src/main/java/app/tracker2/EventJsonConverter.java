/*
 * Builds one batch request from a list of stored rows. toJsonArray writes each row's event as a
 * JSON object, and toHeaders and toParams both carry the list's size, so all three should get the
 * same list. A row whose event is null, or whose fields fail to write, is skipped. The array can
 * therefore hold fewer objects than the counts in the headers and params. send returns the
 * converter itself.
 */
package app.tracker2;

import com.reyun.solar.engine.report.SolarEngineEventTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.autotrack.SolarEngineEvent;

/**
 * Turns stored rows into a batch request: a JSON array with one object per event (its name, id,
 * session, time and properties; the app's own properties under "_custom"), the batch headers and the
 * batch's query params.
 */
public class EventJsonConverter implements EventDataConverter {

    @Override
    public Map toHeaders(List list) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // A null list counts as 0 events rather than failing.
        headers.put("event-count", String.valueOf(list == null ? 0 : list.size()));
        return headers;
    }

    @Override
    public JSONArray toJsonArray(List list) {
        JSONArray array = new JSONArray();
        if (list == null) {
            return array;
        }
        for (Object item : list) {
            // Each item must be a stored event row. Any other type throws ClassCastException
            // outside the try, which ends the whole call rather than skipping that item.
            SolarEngineEvent event = ((SolarEngineEventTable) item).getEvent();
            if (event == null) {
                continue;
            }
            try {
                JSONObject json = new JSONObject();
                // The order sets precedence: event properties overwrite update properties with the
                // same key, and the underscore fields written after them overwrite both.
                merge(json, event.getUpdateProperties());
                merge(json, event.getEventProperties());
                json.put("_event_name", event.getEventName());
                json.put("_event_id", event.getEventId());
                json.put("_session_id", event.getSessionId());
                json.put("_ts", event.getTimestamp());
                json.put("_custom", event.getCustomProperties());
                array.put(json);
            } catch (Exception ignored) {
                // an event that cannot be written is left out of the batch
            }
        }
        return array;
    }

    /**
     * Copies every key of source into target, replacing keys already there. A null source throws
     * here, and the caller's catch then leaves that event out.
     */
    private static void merge(JSONObject target, JSONObject source) throws Exception {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.opt(key));
        }
    }

    @Override
    public Map toParams(List list) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(list == null ? 0 : list.size()));
        return params;
    }

    @Override
    public EventDataConverter send() {
        return this;
    }
}
