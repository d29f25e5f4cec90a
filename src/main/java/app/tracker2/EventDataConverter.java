package app.tracker2;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Turns a list into a map, a JSON array or a summary map; send returns a converter.
 */
public interface EventDataConverter {
    Map toMap(List list);

    JSONArray toJsonArray(List list);

    Map toSummary(List list);

    EventDataConverter send();
}
