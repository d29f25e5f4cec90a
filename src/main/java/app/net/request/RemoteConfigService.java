/*
 * Fetches one named remote config value over the network and hands the result to a callback, with
 * a locally resolved value as fallback. fetchConfig queues a FetchConfigTask on a single-thread
 * executor, which goes through requestConfig, loadConfig and sendRequest; sendRequest resets the
 * per-request report state and adds a JsonRequest to a lazily obtained request queue. Successful
 * responses come back through deliverResponse to handleResponse, which checks the payload and
 * stores the raw result, combination id, parsed configs and group ids, then calls dispatchResult.
 * Errors come back through onRequestError to handleError, which logs and uses the local value.
 * Every value delivered passes through updateReport, which saves a ReportInfo built from the
 * timestamp fields that each sendRequest overwrites.
 */
package app.net.request;

import app.threads.ClientUtils;
import app.threads.SdkLogger;

import app.util.CommonUtils;

import android.os.SystemClock;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.stack.RequestManagerHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.RemoteConfigResolver;
import remoteconfig.RemoteConfigSession;
import remoteconfig.ResultCallback;

import reportinfo.ReportInfo;
import request.RequestManager;
import network.base.NetworkResponse;
import confighelper.RemoteConfigRequestBody;
import confighelper.RemoteConfigHelper;
import cache.RemoteConfigCache;

/**
 * RemoteConfig配置服务
 */
public final class RemoteConfigService {
    /**
     * Replaced with a new object by each sendRequest. recordRequestUrl writes to it without a null
     * check, so a request must have been sent before a response or error is handled.
     */
    public ReportInfo reportInfo;
    /**
     * fillReportInfo reports one less than this value and clamps 0 to 0, so 3 is reported as 2.
     */
    public volatile int sequenceNumber = 0;
    public RequestManager requestQueue;
    /**
     * These timestamps come from SystemClock.elapsedRealtime and are in milliseconds. A value of 0
     * means that stage has not been reached, and fillReportInfo checks for that.
     */
    public long startTime = 0L;
    public long requestTime = 0L;
    public long responseTime = 0L;
    public long callbackTime = 0L;
    /**
     * A single worker thread runs the fetches one at a time, in the order they are submitted.
     */
    public final ExecutorService reportExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r,"SE_REMOTE_CONFIG_REPORT"));

    /**
     * sendRequest clears this and buildErrorMessage sets it to the raw error text; fillReportInfo
     * copies it into the report.
     */
    public String errorMessage = "";

    private void handleResponse(JSONObject response, ResultCallback callback, String configName, Request request) {
        try {
            // Records the response timestamp and URL before parsing, so the network time ends when
            // the response arrives rather than after storage work.
            recordRequestUrl(request);

            SdkLogger.logDebug("RemoteConfigService", "RemoteConfig response = " + response);
            String combinationId;
            JSONArray paramsArray;
            List remoteConfigInfos;
            JSONObject dataObject = response.optJSONObject("data");
            // A response without a data object is treated as unusable. The caller gets the locally
            // resolved value instead, and nothing is stored.
            if (ClientUtils.isNull(dataObject)) {
                deliverCachedResult(callback, configName);
                SdkLogger.logError("RemoteConfigService", "data object is null");
                return;
            }

            combinationId = dataObject.optString("_combination_id");
            // An empty _combination_id also rejects the whole response before anything is written
            // to preferences.
            if (ClientUtils.isEmpty(combinationId)) {
                deliverCachedResult(callback, configName);
                SdkLogger.logError("RemoteConfigService", "combinationid is empty");
                return;
            }

            remoteConfigInfos = RemoteConfigHelper.parseInfos(dataObject);

            paramsArray = dataObject.optJSONArray("params");
            // The stored raw result is replaced only when params is non-empty. Otherwise the
            // result from the last non-empty response is kept.
            if (ClientUtils.isNotNull(paramsArray) && paramsArray.length() > 0) {
                SharedPreferenceManager.getInstance().putString("reciever_result", dataObject.toString());
            }

            // The combination id is saved even when no config entries were parsed.
            SharedPreferenceManager.getInstance().putString("combination_id", combinationId);
            if (!remoteConfigInfos.isEmpty()) {
                saveRemoteConfigs(remoteConfigInfos);
            }

            // Group ids are rebuilt from the stored result, not from this response. For example,
            // if this response has empty params, the ids from the previous stored result are
            // written again.
            String storedResult = SharedPreferenceManager.getInstance().getString("reciever_result", "");
            if (ClientUtils.isNotEmpty(storedResult)) {
                try {
                    List remoteConfigInfoList = RemoteConfigHelper.parseInfos(new JSONObject(storedResult));
                    if (!remoteConfigInfoList.isEmpty()) {
                        saveGroupIds(remoteConfigInfoList);
                    }
                } catch (JSONException e) {
                    // If the stored result cannot be parsed, the combination id is dropped and
                    // processing goes on to dispatch.
                    SharedPreferenceManager.getInstance().remove("combination_id");
                    SdkLogger.logThrowable("RemoteConfigService", "RemoteConfig receiverResult exception: ", e);
                }
            }

            dispatchResult(configName, callback, remoteConfigInfos);
        } catch (Exception e) {
            SdkLogger.logThrowable("RemoteConfigService", "RemoteConfig Exception: ", e);
        }
    }

    /**
     * Stores the raw message in the field and returns it with the status code and body appended
     * when a response exists. For example, message "timeout", status 503 and body "busy" give
     * "timeout,statusCode:503,data:busy". The log shows the body as a byte array, while the return
     * value decodes it with the platform default charset.
     */
    private String buildErrorMessage(VolleyError error) {
        String message;

        errorMessage = error.getMessage();
        message = error.getMessage();

        SdkLogger.logError("RemoteConfigService", "RemoteConfig error: type = "
                + error.getClass().getSimpleName()
                + " ,message = " + errorMessage
                + " ,responseCode = " + (error.networkResponse == null ? "null" : error.networkResponse.statusCode)
                + " ,response = " + (error.networkResponse != null ? Arrays.toString(error.networkResponse.data) : "null"));

        if (ClientUtils.isNotNull(error.networkResponse)) {
            NetworkResponse networkResponse = error.networkResponse;
            // A null body is treated as empty, so the result ends with ",data:".
            String data = new String(networkResponse.data == null ? "".getBytes() : networkResponse.data);
            message += (",statusCode:" + networkResponse.statusCode + ",data:" + data);
        }
        return message;
    }

    private void onError(String configName, ResultCallback callback, VolleyError error, Request request) {
        handleError(error, configName, callback, request);
    }

    /**
     * The steps run in this order: record the URL and response time, build the message, save the
     * error log, then deliver the local fallback so the report includes errorMessage.
     */
    private void handleError(VolleyError error, String configName, ResultCallback callback, Request request) {
        try {
            String url = recordRequestUrl(request);
            String errorMessage = buildErrorMessage(error);

            RemoteConfigHelper.saveErrorLog(errorMessage, url, configName);
            deliverCachedResult(callback, configName);

            SdkLogger.logError("RemoteConfigService", "data object is null");
        } catch (Exception e) {
            SdkLogger.logError("RemoteConfigService", "RemoteConfig Exception = " + e);
        }
    }

    /**
     * 数据回调结果后的信息更新
     *
     * @param configName  配置键
     * @param configValue 配置值
     */
    private void updateReport(String configName, Object configValue) {
        // callbackTime must be set before fillReportInfo, because the total and processing times
        // are measured up to it.
        callbackTime = SystemClock.elapsedRealtime();
        fillReportInfo(configName, configValue);
        RemoteConfigHelper.saveReport(reportInfo);
    }

    /**
     * 填充上报信息
     *
     * @param configName  配置键
     * @param configValue 配置值
     */
    private void fillReportInfo(String configName, Object configValue) {
        // The times are derived from the fields. With start 1000, request 1005, response 1205 and
        // callback 1215, queueTime is 5, networkTime 200, processTime 10 and totalTime 215. When
        // responseTime is 0, processTime is measured from start instead.
        if (ClientUtils.isNotNull(reportInfo)) {
            reportInfo.resultCode = -1;
            reportInfo.errorMessage = errorMessage;
            reportInfo.appId = RemoteConfigSession.getInstance().getAppId();
            reportInfo.sequence = sequenceNumber == 0 ? 0 : sequenceNumber - 1;
            reportInfo.queueTime = (requestTime == 0L) ? 0L : (requestTime - startTime);
            reportInfo.networkTime = (responseTime == 0L) ? 0L : (responseTime - requestTime);
            reportInfo.processTime = (responseTime == 0L) ? (callbackTime - startTime) : (callbackTime - responseTime);
            reportInfo.totalTime = callbackTime - startTime;
            reportInfo.configName = configName;
            reportInfo.configValue = configValue;
        }
    }

    /**
     * 记录请求地址
     *
     * @param request 请求对象
     * @return 请求地址
     */
    private String recordRequestUrl(Request request) {
        String url = "";
        responseTime = SystemClock.elapsedRealtime();

        // The URL and protocol are recorded only when a current stack exists. A stack of type 2 is
        // labelled "https" and any other type "tcp". Without a stack, the empty URL is returned.
        if (request != null && request.getCurrentStack() != null) {
            url = request.getCurrentStack().getUrl();
            reportInfo.url = url;
            reportInfo.protocol = request.getCurrentStack().getType() == 2 ? "https" : "tcp";
        }
        return url;
    }

    /**
     * 分发结果
     *
     * @param configName  配置键
     * @param callback    回调接口实例
     * @param configInfoList 配置信息列表
     */
    private void dispatchResult(String configName, ResultCallback callback, List configInfoList) {
        try {
            // An empty parsed list goes straight to the locally resolved value, and that value is
            // reported and passed on even when it is null.
            if (configInfoList.isEmpty()) {
                Object configValue = RemoteConfigResolver.getInstance().getConfigValue(configName);
                updateReport(configName, configValue);
                if (ClientUtils.isNotNull(callback)) {
                    callback.onResult(configValue);
                }
            } else {
                Object parsedValue = null;
                Iterator iterator = configInfoList.iterator();
                while (iterator.hasNext()) {
                    RemoteConfigInfo configInfo = (RemoteConfigInfo) iterator.next();
                    // Only the first entry whose name matches is used, and the loop stops there
                    // even if its resolved value is null.
                    if (ClientUtils.isNotNull(configInfo) && configInfo.name.equals(configName)) {
                        parsedValue = RemoteConfigResolver.getInstance().resolveValue(configInfo);
                        if (ClientUtils.isNotNull(parsedValue)) {
                            //上报
                            updateReport(configName, parsedValue);
                            //回调
                            if (ClientUtils.isNotNull(callback)) {
                                callback.onResult(parsedValue);
                            }
                        }
                        break;
                    }
                }

                // When no entry matched, or the match resolved to null, the code falls back to the
                // local resolver. This way the callback is called exactly once on this path.
                if (ClientUtils.isNull(parsedValue)) {
                    Object value = RemoteConfigResolver.getInstance().getConfigValue(configName);
                    updateReport(configName, value);
                    if (ClientUtils.isNotNull(callback)) {
                        callback.onResult(value);
                    }
                }
            }
        } catch (Exception e) {
            // If the code throws before the callback runs, the callback is never invoked.
            SdkLogger.logError("RemoteConfigService", e.toString());
        }
    }

    /**
     * 发送请求
     *
     * @param configName 配置键
     * @param callback 回调接口实例
     */
    private void sendRequest(String configName, ResultCallback callback) {
        // Resets the report object and error text for each request. queueTime therefore covers
        // building and logging the body between startTime and requestTime.
        reportInfo = new ReportInfo();
        errorMessage = "";
        startTime = SystemClock.elapsedRealtime();
        JSONObject body = RemoteConfigRequestBody.buildBody();
        SdkLogger.logDebug("RemoteConfigService","body:"+body);
        requestTime = SystemClock.elapsedRealtime();

        // The queue is fetched once from RequestManagerHolder and then reused by later requests on
        // this instance.
        ensureRequestQueue();
        HashMap headers = new HashMap<>();
        JsonRequest jsonRequest = buildRequest(headers, body, callback, configName);
        requestQueue.add(jsonRequest);
    }

    /**
     * 确保网络请求队列已初始化
     */
    private void ensureRequestQueue() {
        if (requestQueue != null) {
            return;
        }
        requestQueue = RequestManagerHolder.getSecondaryManager();
    }

    /**
     * 构建请求
     *
     * @param headers 请求头
     * @param body 请求体
     * @param callback 回调接口实例
     * @param configName 配置键
     * @return 请求对象
     */
    private JsonRequest buildRequest(Map headers, JSONObject body, ResultCallback callback,String configName) {
        // Both listeners hold this service, the config name and the callback, so the outcome can
        // be routed back to this instance's handlers.
        JsonRequest jsonRequest = new JsonRequest(body, new ErrorResponseListener(this, configName, callback), new JsonResponseListener(this, callback, configName));
        jsonRequest.setShouldCache(true);
        jsonRequest.setShouldRetry(true);
        jsonRequest.setRetryOnTimeout(true);
        jsonRequest.setHeaders(headers);
        jsonRequest.setParams(new HashMap());
        return jsonRequest;
    }

    /**
     * 从本地拉取远程配置
     *
     * @param configName 配置键
     * @param callback 回调接口实例
     */
    private void deliverCachedResult(ResultCallback callback, String configName) {
        // Does nothing, and saves no report, when the callback is null or the name is empty.
        // Otherwise it reports the local value before handing it to the callback.
        if (ClientUtils.isNull(callback) || ClientUtils.isEmpty(configName)) {
            return;
        }

        Object configValue = RemoteConfigResolver.getInstance().getConfigValue(configName);
        updateReport(configName, configValue);
        callback.onResult(configValue);
    }

    /**
     * 保存远程配置信息
     *
     * @param configInfoList 远程配置信息列表
     */
    private void saveRemoteConfigs(List configInfoList) {
        RemoteConfigCache.getInstance().saveConfigs(configInfoList);
    }

    /**
     * 保存远程配置信息分组id
     *
     * @param configInfoList 远程配置信息列表
     */
    private void saveGroupIds(List configInfoList) {
        // Splits entity ids by source, with 1 for groups and 2 for experiments; other sources are
        // ignored. Duplicates are dropped and the first-seen order is kept. For example, entries
        // (1,a), (1,a), (2,x), (1,b) give the group list [a, b] and the experiment list [x]. Each
        // list is joined with commas, and an empty list writes "" so stale ids are cleared.
        ArrayList groupIdList = new ArrayList();
        ArrayList experimentsIdList = new ArrayList();

        Iterator iterator = configInfoList.iterator();
        while (iterator.hasNext()) {
            RemoteConfigInfo remoteConfigInfo = (RemoteConfigInfo) iterator.next();
            if (ClientUtils.isNotNull(remoteConfigInfo)) {
                switch (remoteConfigInfo.source) {
                    case 1:
                        if (!groupIdList.contains(remoteConfigInfo.entity_id)) {
                            groupIdList.add(remoteConfigInfo.entity_id);
                        }
                        break;
                    case 2:
                        if (!experimentsIdList.contains(remoteConfigInfo.entity_id)) {
                            experimentsIdList.add(remoteConfigInfo.entity_id);
                        }
                        break;
                }
            }
        }

        String tempJoinString;
        //存储groupid
        if (!groupIdList.isEmpty()) {
            List tempCopyList = RemoteConfigHelper.copyList(groupIdList);
            // A null or empty copy also stores "", the same as having no ids.
            if (ClientUtils.isNotNull(tempCopyList) && !tempCopyList.isEmpty()) {
                tempJoinString = CommonUtils.join(tempCopyList, ',');
                SharedPreferenceManager.getInstance().putString("group_id_list", tempJoinString);
            } else {
                SharedPreferenceManager.getInstance().putString("group_id_list", "");
            }
        } else {
            SharedPreferenceManager.getInstance().putString("group_id_list", "");
        }

        //存储实验组id
        if (!experimentsIdList.isEmpty()) {
            List tempCopyList = RemoteConfigHelper.copyList(experimentsIdList);
            if (ClientUtils.isNotNull(tempCopyList) && !tempCopyList.isEmpty()) {
                tempJoinString = CommonUtils.join(tempCopyList, ',');
                SharedPreferenceManager.getInstance().putString("experiments_group_id_list", tempJoinString);
            } else {
                SharedPreferenceManager.getInstance().putString("experiments_group_id_list", "");
            }
        } else {
            SharedPreferenceManager.getInstance().putString("experiments_group_id_list", "");
        }
    }


    /**
     * 加载配置
     *
     * @param configName 配置键
     * @param callback 回调接口实例
     */
    public void fetchConfig(String configName, ResultCallback callback) {
        // Work is handed to the executor, so building the request and sending it happen off the
        // caller's thread, one fetch at a time.
        if (ClientUtils.isNotNull(reportExecutor)) {
            reportExecutor.execute(new FetchConfigTask(this,configName,callback));
        }
    }

    private void loadConfig(String configName, ResultCallback callback) {
        sendRequest(configName, callback);
    }

    /**
     * 接收成功
     *
     * @param callback 回调接口实例
     * @param configName 配置键
     * @param response 响应结果
     * @param request 请求对象
     */
    private void onResponse(ResultCallback callback, String configName, JSONObject response, Request request) {
        handleResponse(response, callback, configName, request);
    }

    /**
     * FetchConfigTask calls this static entry point, so the private loadConfig runs on the
     * executor thread.
     */
    public static void requestConfig(RemoteConfigService remoteConfigService, String configName, ResultCallback callback) {
        remoteConfigService.loadConfig(configName, callback);
    }

    /**
     * Static bridge that lets outside code reach the private response handler, with the instance
     * passed in explicitly.
     */
    public static void deliverResponse(RemoteConfigService remoteConfigService, ResultCallback callback, String configName, JSONObject jsonObject, Request request) {
        remoteConfigService.onResponse(callback, configName, jsonObject, request);
    }

    /**
     * Static bridge to the private error handler. It takes its arguments in the same order as
     * onError.
     */
    public static void onRequestError(RemoteConfigService remoteConfigService, String configName, ResultCallback callback, VolleyError volleyError, Request request) {
        remoteConfigService.onError(configName, callback, volleyError, request);
    }
}
