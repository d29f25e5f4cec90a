// The SDK receiver's routes on the stand-in server (stubserver.StubServer): settings, remote config,
// attribution, and event and log batches. Answers are built from what the SDK sends and from the
// data files under stubs/data/sdk/.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every answer wraps its data with status 0. settings points all three domains at this server's
 * URL, remote config prefixes the combination id with the app key sent, attribution echoes the
 * distinct id sent, and events returns the batch length. Debug and normal events share one
 * handler.
 */
public final class SdkRoutes {
    public static final String SETTINGS = "/rule/config/global/info";
    public static final String REMOTE_CONFIG = "/rule/config/get";
    public static final String ATTRIBUTION = "/receiver/api/sdk/attr/v3";
    public static final String EVENTS = "/datareceiver/receive/v1/api";
    public static final String DEBUG_EVENTS = "/datareceiver/receive/v1/debugApi";

    public static StubServer register(StubServer server) {
        return server.route(SETTINGS, SdkRoutes::settings)
                .route(REMOTE_CONFIG, SdkRoutes::remoteConfig)
                .route(ATTRIBUTION, SdkRoutes::attribution)
                .route(EVENTS, SdkRoutes::events)
                .route(DEBUG_EVENTS, SdkRoutes::events);
    }

    /** The settings of settings.json; the SDK's hosts point at this server. */
    public static String settings(StubServer.Received request, StubServer server) throws Exception {
        JSONObject settings = new JSONObject(server.data("sdk/settings.json"));
        settings.put("receiverDomain", server.url());
        settings.put("ruleDomain", server.url());
        settings.put("receiverSDKLogDomain", server.url());
        return new JSONObject().put("status", 0).put("data", settings).toString();
    }

    /** The params of remote_config.json, for the combination the app key falls in. */
    private static String remoteConfig(StubServer.Received request, StubServer server) throws Exception {
        JSONObject body = new JSONObject(request.body);
        JSONObject data = new JSONObject(server.data("sdk/remote_config.json"));
        data.put("_combination_id", body.optString("_appkey") + "-" + data.optString("_combination_id"));
        return new JSONObject().put("status", 0).put("data", data).toString();
    }

    /** The attribution of attribution.json for the device that asks. */
    public static String attribution(StubServer.Received request, StubServer server) throws Exception {
        JSONObject body = new JSONObject(request.body);
        JSONObject userData = new JSONObject(server.data("sdk/attribution.json"));
        userData.put("_distinct_id", body.optString("_distinct_id"));
        JSONObject data = new JSONObject().put("ua_data", new JSONObject().put("user_data", userData));
        return new JSONObject().put("status", 0).put("data", data).toString();
    }

    /** Takes an event or log batch (a JSON array) and says how many events it got. */
    private static String events(StubServer.Received request, StubServer server) throws Exception {
        JSONArray batch = new JSONArray(request.body);
        return new JSONObject().put("status", 0).put("count", batch.length()).toString();
    }
}
