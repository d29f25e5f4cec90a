package app.tracker2;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Turns a list into request headers, a JSON array or query string params; send returns a converter.
 */
public interface EventDataConverter {
    Map toHeaders(List list);

    JSONArray toJsonArray(List list);

    Map toParams(List list);

    EventDataConverter send();
}
