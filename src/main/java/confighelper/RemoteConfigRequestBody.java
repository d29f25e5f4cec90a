/*
 * Builds the JSON body for a remote-config request from three sources: SolarEngineCore for the app
 * and user ids, SharedPreferenceManager for the stored combination and group lists, and
 * RemoteConfigSession for the three property objects. Any exception is logged and the fields put
 * before it are still returned, so the body may be partial but is never null.
 */
package confighelper;

import app.autotrack.SolarEngineCore;
import app.threads.SdkLogger;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import org.json.JSONObject;

import remoteconfig.RemoteConfigSession;

/**
 * The remote-config request body: app key, ids, the combination and groups the device is in, and
 * the app's custom properties for targeting.
 */
public final class RemoteConfigRequestBody {

    public static JSONObject buildBody() {
        JSONObject body = new JSONObject();
        try {
            SolarEngineCore core = SolarEngineCore.getInstance();
            body.put("_appkey", core.getAppId());
            body.put("_distinct_id", core.getDistinctIdCache().getDistinctId());
            body.put("_visitor_id", core.getVisitorId());
            body.put("_os", "android");
            body.put("_sdk_version", "1.3.1.2");
            // Values missing from preferences are sent as the default given here instead of being
            // left out.
            body.put("_combination_id", SharedPreferenceManager.getInstance().getString("combination_id", ""));
            body.put("group_id_list", SharedPreferenceManager.getInstance().getString("group_id_list", ""));
            body.put("experiments_group_id_list", SharedPreferenceManager.getInstance().getString("experiments_group_id_list", ""));
            RemoteConfigSession session = RemoteConfigSession.getInstance();
            // A null property object from the session is sent as a new JSON object, so the key is
            // present even when the session holds nothing.
            body.put("user_properties", session.getUserConfig() == null ? new JSONObject() : session.getUserConfig());
            body.put("event_properties", session.getServerConfig() == null ? new JSONObject() : session.getServerConfig());
            body.put("sdk_properties", session.getSdkConfig() == null ? new JSONObject() : session.getSdkConfig());
        } catch (Exception e) {
            SdkLogger.logThrowable("RemoteConfig", "buildBody error", e);
        }
        return body;
    }
}
