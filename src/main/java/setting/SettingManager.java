/*
 * Keeps a remote settings object for the SDK. loadSettings first restores the last saved copy from
 * shared preferences and applies it, then asks the server for a fresh copy when there is none, it
 * is empty, or the refresh interval has passed. A successful response's "data" object replaces the
 * in-memory settingData, is saved back to preferences and is applied again. Applying pushes
 * domain, debug, GDPR and 2G values into DomainNameManager and the core's init parameters, each
 * only when its key is present. The typed getters read settingData and return the caller's default
 * until something has loaded.
 */
package setting;

import app.threads.OsUtil;
import app.threads.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import network.stack.RequestManagerHolder;

import org.json.JSONException;
import org.json.JSONObject;

import app.autotrack.SolarEngineCore;
import app.autotrack.DomainNameManager;

import app.config.SolarEngineSdk;

import app.threads.ClientUtils;

public class SettingManager {
    public static volatile SettingManager settingManager;

    /**
     * Preference key holding the wall-clock time in milliseconds at which the last settings
     * request was queued; isRequestIntervalExpired measures the refresh interval from it.
     */
    private static final String SETTING_REQUEST_TIME = "setting_request_time";
    // 上次拉去的setting的数据
    private static final String SETTING_DATA = "setting_data";

    /**
     * Null until a cached copy or a server response is loaded, and reset to null when the cached
     * string fails to parse; volatile because the network callback writes it without taking the
     * instance lock.
     */
    public volatile JSONObject settingData;

    /**
     * Double-checked locking: the volatile field lets a thread that sees a non-null instance skip
     * the lock, and the second null check stops two racing threads from each creating one.
     */
    public static SettingManager getInstance() {
        if (settingManager == null) {
            synchronized (SettingManager.class) {
                if (settingManager == null) {
                    settingManager = new SettingManager();
                }
            }
        }
        return settingManager;
    }

    private void requestSettingFromServer() {
        try {
            JSONObject params = buildRequestBody();
            Map headers = SolarEngineUtils.getRequestHeaders();
            SettingsRequest<JSONObject> jsonRequest = buildRequest(headers, params);
            // The request time is stored as soon as the request is queued, before any reply, so a
            // failed request still restarts the interval; an exception in any earlier step skips
            // storing it.
            RequestManagerHolder.getSecondaryManager().add(jsonRequest);
            // 缓存 request time
            SharedPreferenceManager.getInstance().putLong(SETTING_REQUEST_TIME, System.currentTimeMillis());
        } catch (Exception e) {
            SdkLogger.logThrowable("SettingManager", "requestSettingFormServer Exception", e);
        }
    }

    private SettingsRequest<JSONObject> buildRequest(Map headers, JSONObject params) {
        // Errors are only logged, with the raw response bytes when the server answered;
        // settingData and the cache are left untouched, so the previous settings stay in effect.
        SettingsRequest<JSONObject> jsonRequest = new SettingsRequest<>(params, (VolleyError error, Request request) -> {
            log("requestSetting onErrorResponse:  response = " + (error.networkResponse == null ? "null" : Arrays.toString(error.networkResponse.data)) + " error = " + error);
        }, (JSONObject response, Request request) -> {
            onSettingResponse(response, request);
        });
        jsonRequest.setShouldCache(true);
        jsonRequest.setRetryOnError(true);
        jsonRequest.setTag(true);
        jsonRequest.setHeaders(headers);
        // Query parameters are left empty; the appkey and distinct id built by buildRequestBody
        // are passed to the constructor instead.
        jsonRequest.setParams(Collections.EMPTY_MAP);
        return jsonRequest;
    }

    private JSONObject buildRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_appkey", SolarEngineCore.getInstance().getAppId());
            String uniqueId = SolarEngineSdk.getInstance().getDistinctId();
            // The distinct id is optional: when it is empty the body carries only "_appkey".
            if (ClientUtils.isNotEmpty(uniqueId)) {
                jsonObject.put("_distinct_id", uniqueId);
            }
        } catch (JSONException e) {
            SdkLogger.logThrowable("SettingManager", "buildRequestBody JSONException", e);
        }
        return jsonObject;
    }

    private void onSettingResponse(JSONObject response, Request request) {
        handleSettingResponse(response);
    }

    private void handleSettingResponse(JSONObject response) {
        if (response == null) {
            log("requestSetting onResponse: response is null");
            return;
        }
        // Only the nested "data" object is used; a response without one changes nothing.
        JSONObject jsonSettingResponse = response.optJSONObject("data");
        if (jsonSettingResponse == null) {
            log("requestSetting onResponse: settingResponse is null");
            return;
        }
        SdkLogger.logDebug("SettingManager", "requestSetting onResponse: settingResponse = " + jsonSettingResponse);
        // Memory is updated first, then the persisted copy, so the next loadSettings starts from
        // this response even if applying it throws inside applySettings.
        settingData = jsonSettingResponse;
        SharedPreferenceManager.getInstance().putString(SETTING_DATA, jsonSettingResponse.toString());
        applySettings(jsonSettingResponse);
    }

    /**
     * Each getter returns the default both when nothing is loaded and when the key is absent; for
     * example, getSettingInt("x", 5) gives 5 in either case.
     */
    public synchronized int getSettingInt(String key, int defaultValue) {
        if (settingData == null) return defaultValue;
        return settingData.optInt(key, defaultValue);
    }

    public synchronized long getSettingLong(String key, long defaultValue) {
        if (settingData == null) return defaultValue;
        return settingData.optLong(key, defaultValue);
    }

    public synchronized boolean getSettingBoolean(String key, boolean defaultValue) {
        if (settingData == null) return defaultValue;
        return settingData.optBoolean(key, defaultValue);
    }

    public static void log(String msg) {
        SdkLogger.logDebug("SettingManager", msg);
    }

    /**
     * With a custom domain nothing is loaded or requested, so settingData keeps its current value
     * and, on a fresh start, every getter returns its default.
     */
    public synchronized void loadSettings(boolean isCustomDomain) {
        if (isCustomDomain) {
            log("custom is true, setting freezing");
            return;
        }

        // 先拉取缓存数据
        String localSettingStr = SharedPreferenceManager.getInstance().getString(SETTING_DATA, "");
        // An empty string means nothing was ever saved, so only the server request below can fill
        // settingData.
        if (!TextUtils.isEmpty(localSettingStr)) {
            try {
                log("Local cached Setting: " + localSettingStr);
                settingData = new JSONObject(localSettingStr);
                applySettings(settingData);
            } catch (Exception e) {
                SdkLogger.logThrowable("SettingManager", "init Exception", e);
                // Clearing settingData after a bad cached string makes the check below request
                // fresh settings.
                settingData = null;
            }
        }

        // 如果缓存没有数据或者缓存的数据已过期，则去拉取setting
        if (settingData == null || settingData.length() == 0 || isRequestIntervalExpired()) {
            log("start request setting from server by setting = " + (settingData == null ? "null" : (settingData.length() == 0 ? "empty" : settingData.toString())) + " or isValidInterval = " + isRequestIntervalExpired());
            requestSettingFromServer();
        }
    }

    /**
     * The interval is read from the loaded settings, in seconds, defaulting to 3600. Example: 3600
     * * 1000 = 3,600,000 ms, so a request queued 2,000,000 ms ago is not expired, while a stored
     * time of 0 (never requested) is always expired.
     */
    private boolean isRequestIntervalExpired() {
        long lastTime = SharedPreferenceManager.getInstance().getLong(SETTING_REQUEST_TIME, 0L);
        return System.currentTimeMillis() - lastTime > getSettingLong("settingInterval", 3600L) * 1000L;
    }

    /**
     * All appliers share one try block, so an exception in one skips every applier after it for
     * this settings object.
     */
    private void applySettings(JSONObject settings) {
        try {
            applyDebugModelBlackList(settings);
            applyReceiverDomain(settings);
            applyRuleDomain(settings);
            applySdkLogDomain(settings);
            applyTcpReceiverDomain(settings);
            applyTcpRuleDomain(settings);
            applyTcpGatewayDomain(settings);
            applyGdpr(settings);
            applyEnable2GReporting(settings);
        } catch (Exception e) {
            SdkLogger.logThrowable("SettingManager", "updateSettingInfo Exception:", e);
        }
    }

    public static void applyDebugModelBlackList(JSONObject settings) {
        if (settings.has("debugModelBlackList")) {
            String debugModelBlackList = settings.optString("debugModelBlackList");
            Context context = SolarEngineCore.getInstance().getContext();
            try {
                if (ClientUtils.isNotEmpty(debugModelBlackList)) {
                    // The blacklist is a list of app version names joined by "&". Example:
                    // "1.2.0&1.3.0" on an app whose version name is "1.3.0" turns debug mode off
                    // and sets domain path 2 to the normal receive path.
                    String[] debugModels = debugModelBlackList.split("&");
                    if (ClientUtils.isValidContext(context) && debugModels.length > 0) {
                        String curAppVersion = OsUtil.getAppVersionName(context);
                        for (String model : debugModels) {
                            // Every entry is checked; a repeated matching version simply repeats
                            // the same two calls.
                            if (ClientUtils.isNotEmpty(curAppVersion) && model.equals(curAppVersion)) {
                                SolarEngineCore.getInstance().getInitParamsObj().setDebugModel(false);
                                DomainNameManager.getInstance().setDomainPath(2, "datareceiver/receive/v1/api");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.logThrowable("SettingManager", "debugModelBlackList Exception:", e);
            }
        }
    }

    /**
     * One receiverDomain value is written to HTTP domain slots 4, 2 and 6.
     */
    public static void applyReceiverDomain(JSONObject settings) {
        if (settings.has("receiverDomain")) {
            String receiverDomain = settings.optString("receiverDomain");
            DomainNameManager.getInstance().setHttpDomain(4, receiverDomain);
            DomainNameManager.getInstance().setHttpDomain(2, receiverDomain);
            DomainNameManager.getInstance().setHttpDomain(6, receiverDomain);
        }
    }

    public static void applyRuleDomain(JSONObject settings) {
        if (settings.has("ruleDomain")) {
            String ruleDomain = settings.optString("ruleDomain");
            DomainNameManager.getInstance().setHttpDomain(1, ruleDomain);
            DomainNameManager.getInstance().setHttpDomain(5, ruleDomain);
        }
    }

    public static void applySdkLogDomain(JSONObject settings) {
        if (settings.has("receiverSDKLogDomain")) {
            String receiverSDKLogDomain = settings.optString("receiverSDKLogDomain");
            DomainNameManager.getInstance().setHttpDomain(3, receiverSDKLogDomain);
        }
    }

    /**
     * Slot 4 always takes the receiver host; slots 2 and 3 take it only in custom-domain mode,
     * while applyTcpGatewayDomain fills them only outside that mode, so the two never both write
     * those slots.
     */
    public static void applyTcpReceiverDomain(JSONObject settings) {
        if (settings.has("tcpReceiverDomain")) {
            String tcpReceiverDomain = settings.optString("tcpReceiverDomain");
            DomainNameManager.getInstance().setTcpHost(4, tcpReceiverDomain);
            boolean custom = SolarEngineCore.getInstance().getInitParamsObj().isCustomDomain();
            if (custom) {
                DomainNameManager.getInstance().setTcpHost(2, tcpReceiverDomain);
                DomainNameManager.getInstance().setTcpHost(3, tcpReceiverDomain);
            }
        }
    }

    public static void applyTcpRuleDomain(JSONObject settings) {
        if (settings.has("tcpRuleDomain")) {
            String tcpRuleDomain = settings.optString("tcpRuleDomain");
            DomainNameManager.getInstance().setTcpHost(1, tcpRuleDomain);
            DomainNameManager.getInstance().setTcpHost(5, tcpRuleDomain);
        }
    }

    public static void applyTcpGatewayDomain(JSONObject settings) {
        if (settings.has("tcpGatewayDomain")) {
            String tcpGatewayDomain = settings.optString("tcpGatewayDomain");
            boolean custom = SolarEngineCore.getInstance().getInitParamsObj().isCustomDomain();
            if (!custom) {
                DomainNameManager.getInstance().setTcpHost(2, tcpGatewayDomain);
                DomainNameManager.getInstance().setTcpHost(3, tcpGatewayDomain);
            }
        }
    }

    public static void applyGdpr(JSONObject settings) {
        if (settings.has("isGDPR")) {
            // Any non-zero isGDPR counts as true; for example 2 gives true and 0 gives false.
            boolean newValue = settings.optInt("isGDPR", 0) != 0;
            boolean oldValue = SolarEngineCore.getInstance().isGdprArea();
            SolarEngineCore.getInstance().getInitParamsObj().setGdprArea(newValue);
            // Only a change from GDPR to non-GDPR, such as old true and new 0, triggers
            // reCheckIds; every other combination just stores the new flag.
            if (oldValue && !newValue) {
                SolarEngineCore.getInstance().reCheckIds();
            }
        }
    }

    public static void applyEnable2GReporting(JSONObject settings) {
        if (settings.has("isEnable2GReporting")) {
            // Only the exact value 1 enables 2G reporting; 0 or 2 both disable it.
            boolean is2GEnable = settings.optInt("isEnable2GReporting", 1) == 1;
            SolarEngineCore.getInstance().getInitParamsObj().set2GReporting(is2GEnable);
        }
    }
}
