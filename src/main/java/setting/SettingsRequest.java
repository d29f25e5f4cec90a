/*
 * Builds the settings request's network stack the first time it is asked for, reading the timeout
 * from the settings store at that moment.
 */
package setting;

import app.net.request.JsonRequest;

import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import network.stack.NetworkStackManager;
import org.json.JSONObject;


/**
 * The settings request: a JSON request to the rule server's global settings endpoint (domain type
 * 1), whose listener gets the parsed response as T.
 */
public class SettingsRequest<T> extends JsonRequest {
    public NetworkStackManager settingsStackManager;

    public SettingsRequest(JSONObject body, Response.ErrorListener errorListener, Response.Listener<T> listener) {
        super(body, errorListener, listener);
    }

    @Override
    public NetworkStackManager getStackManager() {
        // Created once per request object and then reused, so a later change to ruleTimeout does
        // not reach this request.
        if (settingsStackManager == null) {
            // ruleTimeout is read in seconds with a default of 60 and turned into milliseconds.
            // Zero or a negative value falls back to 60000; for example, 15 gives 15000.
            int timeout = SettingManager.getInstance().getSettingInt("ruleTimeout", 60) * 1000;
            settingsStackManager = new NetworkStackManager.StackBuilder()
                    .addNetworkStack(SolarEngineUtils.createHttpStack(1, timeout > 0 ? timeout : 60000), true).build();
        }
        return settingsStackManager;
    }
}
