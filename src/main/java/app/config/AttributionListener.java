/*
 * Callback that receives attribution data as JSON, or an integer error code.
 */
package app.config;

import org.json.JSONObject;

public interface AttributionListener {
    void onAttributionReceived(JSONObject attribution);

    void onAttributionError(int code);
}
