/*
 * Requests attribution data from the server, retries on a timer until it gets a usable answer, a
 * final failure or the retry limit, and reports the outcome to registered callbacks.
 * requestAttribution builds the body and signature and queues a RetryRequest. That request's
 * listeners lead into handleResponse and handleError, both of which end in retry, and retry
 * schedules sendRequest on the core task executor under requestId. retryCount, polling,
 * inBackground and callbacksNotified are shared by all these paths. onAppBackground cancels the
 * scheduled task and onAppForeground resumes polling. Successful data is saved under
 * "attribution_cache" and reused by register, addCallback and later requestAttribution calls.
 */
package app.autotrack;

import android.text.TextUtils;
import android.util.Pair;

import app.threads.ClientUtils;
import app.threads.SdkLogger;
import app.threads.TaskExecutor;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.util.CommonUtils;

import network.stack.RequestManagerHolder;
import network.stack.NetworkStackManager;

import setting.SettingManager;

import org.json.JSONObject;

public class AttributionManager {

    /**
     * Counts the first request and each resubmission. It is never reset here, so a second
     * requestAttribution call continues from the old count.
     */
    public int retryCount = 0;              // 重试计数
    /**
     * Read from the "attRetryLimit" setting (default 15) in requestAttribution. Once retryCount
     * reaches it, retry reports failure code 1002 instead of scheduling.
     */
    public int retryLimit;                 // 重试次数上限
    public boolean polling;                // 是否轮询
    /**
     * Set only when a non-null callback was actually invoked. Once true, neither a success nor a
     * failure reaches the list again, though saveAndNotify still caches new data.
     */
    public boolean callbacksNotified;      // 是否已回调（防重复）
    public volatile boolean inBackground = false;                // 标记应用是否在后台
    /**
     * Key for the scheduled retry task. onAppBackground sets it to null and retry creates a new
     * one.
     */
    public String requestId = UUID.randomUUID().toString();      // 取消请求标识
    public long lastRequestTime = 0;    // 最后请求时间
    public JSONObject requestBody;       // 请求参数
    public String signature;                      // 签名
    /**
     * A raw list that is cast to List<Callback> while iterating. register adds nulls without a
     * check, and the loops skip them.
     */
    public final List callbacks = new ArrayList<>(); // 回调列表
    /**
     * While this is non-null, requestAttribution, addCallback and onAppForeground do not go to the
     * network.
     */
    public JSONObject attributionData;           // 归因数据：缓存和内存

    /** 失败上报 */
    private void logFailure(int errorCode, Request request) {
        try {
            String requestType = "http";
            // Stack type 2 is logged as "http" here and in logRequest, and any other type as
            // "socket". A null request, as on the attValidity path, falls to "http".
            if (!ClientUtils.isNull(request) && !ClientUtils.isNull(request.getStackManager())
                    && !ClientUtils.isNull(request.getStackManager().getCurrentStack()) && request.getStackManager().getCurrentStack().getType() != 2) {
                requestType = "socket";
            } else {
                requestType = "http";
            }
            LogReporter.create(20009)
                    .putString("request_type", requestType)
                    .putString("record_msg", "get attribution failed,errorCode:"+errorCode)
                    .putString("class_name", "AttributionManager")
                    .putString("function_name", "AttributionFailed()")
                    .send();
        } catch (Exception e) {
            SdkLogger.logThrowable("AttributionManager", "logRecordFailed", e);
        }
    }

    /** 构建网络请求 */
    private NetworkStackManager buildStackManager(boolean originalFirstTry) {
        boolean socketEnable = SolarEngineUtils.isSocketEnabled();
        // requestAttribution and retries that follow a bad response pass false, so they use TCP
        // when sockets are enabled. A retry after handleError passes true, so it always goes over
        // HTTP.
        boolean isTcp = !originalFirstTry && socketEnable;

        NetworkStackManager.StackBuilder builder;
        NetworkStackManager.NetworkStack networkStack;
        // If the lookup gives an empty domain, HTTP is used whatever the socket setting says.
        String domain = DomainNameManager.getInstance().getDomain(4).getUrl();
        if (ClientUtils.isEmpty(domain)) {
            isTcp = false; // 域名为空时不使用 TCP
        }
        if (isTcp) {
            builder = new NetworkStackManager.StackBuilder();
            // The setting is in seconds and is turned into milliseconds here. A non-positive
            // result falls back, for example a setting of 0 gives 0 and the timeout becomes 30000
            // ms.
            int tcpTimeout = SettingManager.getInstance().getSettingInt("tcpTimeout", 30) * 1000;
            networkStack = SolarEngineUtils.createTcpStack(4,  tcpTimeout>0 ? tcpTimeout : 30000); // tcp
        } else {
            builder = new NetworkStackManager.StackBuilder();
            int attTimeout = SettingManager.getInstance().getSettingInt("attTimeout", 60) * 1000;
            networkStack = SolarEngineUtils.createHttpStack(4,  attTimeout>0 ? attTimeout : 60000); // Http
        }
        // The single stack gets a max retry count of 1 inside the stack manager. This is separate
        // from this class's own retryCount loop.
        return builder.addNetworkStack(networkStack, true).setMaxRetryCount(1).build();
    }

    private void sendRequest(boolean originalFirstTry, String sig) {
        // Skipped while in the background or after onAppBackground(), and retryCount is not increased
        // then.
        if (!inBackground) {
            // Incremented before the send, so the next retry call compares the updated count
            // against retryLimit and the 7-attempt delay threshold.
            retryCount++;
            RetryRequest tcRequest = createRetryRequest();
            tcRequest.setStackManager(buildStackManager(originalFirstTry));
            RequestManagerHolder.getSecondaryManager().add(tcRequest);
        }
    }

    /** 创建请求 */
    private RetryRequest createRetryRequest() {
        // Reuses the stored requestBody and signature, so requestAttribution must have filled them
        // before sendRequest or onAppForeground build a request.
        RetryRequest request = new RetryRequest(requestBody,
                (volleyError, request1) -> handleError(volleyError, request1),
                (jsonObject, request12) -> handleResponse((JSONObject) jsonObject, request12)
        );
        Map params = SolarEngineUtils.getCommonParams();
        params.put("Sig", signature);
        request.setParams(params);
        request.setHeaders(new HashMap<>());
        request.setShouldCache(true);
        request.setShouldRetry(true);
        request.setShouldSign(true);
        return request;
    }

    /** 响应处理 */
    private void handleResponse(JSONObject response, Request request) {
        SdkLogger.logDebug("AttributionManager", "attribution response: " + response);
        // The duration is logged for every response, including ones that go on to a retry.
        logRequest(request,false);
        if (response != null && response.has("status")) {
            int status = response.optInt("status");
            // status 以 1 或 2 开头时，不重试，直接失败回调
            if (String.valueOf(status).startsWith("1") || String.valueOf(status).startsWith("2")) {
                notifyFailure(status,request);
                return;
            }

            if (!response.has("data")) {
                retry(false,request); // 缺失 data 数据，不认为是有效归因
                return;
            }
            JSONObject data = response.optJSONObject("data");
            if (data == null || data.length() == 0) {
                retry(false,request); // data 为空，不认为是有效归因
                return;
            }
            String statusStr = String.valueOf(status);
            // Only status 0 with non-empty data can succeed. If extractUserData returns null,
            // control falls to the retry below.
            if (statusStr.equals("0")) {
                JSONObject attr = CommonUtils.extractUserData(data);
                if (attr != null) {
                    saveAndNotify(attr);
                    return;
                }
            } else {
                retry(false,request);
                return;
            }
            retry(false,request);
            return;
        }
        // A null response, or one without "status", is retried.
        retry(false,request);
    }

    /** 错误处理 */
    private void handleError(VolleyError error, Request request) {
        try{
            StringBuilder sb = new StringBuilder();
            sb.append("attribution error: type = ").append(error.getClass().getSimpleName());
            // The network response may be null, for example when no HTTP reply arrived, so "null"
            // is printed instead of a status code.
            sb.append(" statusCode = ").append(error.networkResponse == null ? "null" : error.networkResponse.statusCode);
            sb.append(" response = ").append(error.networkResponse == null ? "null" : Arrays.toString(error.networkResponse.data));
            SdkLogger.logDebug("AttributionManager", sb.toString());
            // Passing true makes the next attempt use HTTP. The request is then logged with a
            // duration of -1.
            retry(true,request);
            logRequest(request,true);
        }catch (Exception e){
            SdkLogger.logThrowable("AttributionManager", "handleError exception",e);
        }

    }

    /** 重试逻辑 */
    private void retry(boolean originalFirstTry, Request request) {
        // Example with the default limit of 15: the first request makes retryCount 1 and each
        // sendRequest adds one. Once retryCount reaches 15, the next call here reports 1002.
        if (retryCount < retryLimit) {
            // A non-polling request makes no scheduled retries: under the limit it just returns,
            // with no callback.
            if (!polling) {
                return;
            }
            // 检查App是否在前台，只有在前台时才继续重试
            if (inBackground) {
                SdkLogger.logError("AttributionManager", "checkAndRetry is App In Background, stop task");
                return;
            }

            lastRequestTime = System.currentTimeMillis();
            // onAppBackground() nulls the id, so a fresh one lets retries be scheduled and cancelled
            // again.
            if (ClientUtils.isEmpty(requestId)) { // 补充 requestId
                requestId = UUID.randomUUID().toString();
            }

            TaskExecutor solTaskExecutor = SolarEngineCore.getInstance().getTaskExecutor();
            // Keyed by requestId so onAppBackground() can cancel it. The delay is 2 s while fewer than 7
            // attempts were made, then 10 s.
            solTaskExecutor.schedule(
                    requestId,
                    retryCount < 7 ? 2000 : 10000,
                    sig -> sendRequest(originalFirstTry, sig)
            );
        } else {
            // The limit is reached: the failure goes out with code 1002.
            notifyFailure(1002,request);
        }
    }

    /** 请求失败后回调 */
    private void notifyFailure(int code, Request request) {
        if (callbacksNotified) {
            return;
        }
        for (Callback callback : (List<Callback>) callbacks) {
            if (callback != null) {
                callback.onFailure(code);
                // The flag is set only if a non-null callback ran. With an empty list it stays
                // false, and a later result can still notify.
                callbacksNotified = true;
            }
        }
        // The failure is logged even when no callback exists, but not when callbacks were already
        // notified.
        logFailure(code,request);
    }

    private void logRequest(Request request, boolean isFailure) {
        // Only a null request is checked here. A missing stack throws inside the try block and is
        // logged by the catch.
        if (request == null) {
            return;
        }
        try {
            LogReporter.create(20023)
                    .putString("request_type", request.getStackManager().getCurrentStack().getType() == 2 ? "http" : "socket")
                    .putString("user_domain", request.getStackManager().getCurrentStack().getBaseUrl())
                    .putLong("api_request_duration",isFailure ? -1L : request.getDuration())
                    .putString("function_name", "requestAttribution()")
                    .send();
        } catch (Exception e) {
            SdkLogger.logThrowable("AttributionManager", "logRecordConsume", e);
        }
    }

    /** 请求成功：保存到缓存并通知回调 */
    private void saveAndNotify(JSONObject data) {
        // The cache is written before the callbacksNotified check, so the data is kept even when
        // callbacks were already told.
        SharedPreferenceManager.getInstance().putString("attribution_cache", data.toString());
        attributionData = data;
        if (!callbacksNotified) {
            for (Callback callback : (List<Callback>) callbacks) {
                if (callback != null) {
                    callback.onSuccess(data);
                    callbacksNotified = true;
                }
            }
        }
    }

    /** 注册 */
    public void register(Callback callback) {
        callbacks.add(callback);
        // Loads the cache into memory but does not notify. The callback hears of it only when
        // requestAttribution later calls saveAndNotify. A malformed cache is logged and ignored.
        String cache = SharedPreferenceManager.getInstance().getString("attribution_cache","");
        if (!TextUtils.isEmpty(cache)) {
            try {
                attributionData = new JSONObject(cache);
            } catch (Exception e) {
                SdkLogger.logThrowable("AttributionManager", "AttributionManager init error", e);
            }
        }
    }


    /** 进入后台 */
    public void onAppBackground() {
        // Setting the flag first makes any sendRequest or retry that is already running stop, even
        // if cancel misses the task.
        inBackground = true;
        if (requestId != null ) {
            SolarEngineCore.getInstance().getTaskExecutor().cancel(requestId);
            requestId = null;
        }
    }

    /** 获取归因 */
    public boolean installSent;
    /**
     * Never cleared here, so setInstallSent starts at most one request.
     */
    public boolean attributionRequested;

    /**
     * Attribution is asked for once the install event has been sent; the first call with true
     * starts it (polling), later ones only record the flag.
     */
    public void setInstallSent(boolean sent) {
        // Example: setInstallSent(true) twice requests only on the first call.
        // setInstallSent(false) records false and leaves attributionRequested unchanged.
        boolean first = sent && !attributionRequested;
        installSent = sent;
        attributionRequested |= sent;
        if (first) {
            requestAttribution(true);
        }
    }

    public JSONObject getAttributionData() {
        return attributionData;
    }

    /** 请求归因：已有归因时直接回调，超过有效期则失败回调，否则发起请求 */
    public void requestAttribution(boolean pollingFlag) {
        SdkLogger.logDebug("AttributionManager", "Attribution: " + (attributionData == null ? "not exist" : attributionData)+",polling:"+pollingFlag);
        // Existing data notifies the callbacks (if not already done) and skips the network.
        if (attributionData != null) {
            saveAndNotify(attributionData); // 缓存且通知
            return;
        }

        // attValidity is in days, at 86400000 ms each. The default of 15 gives 1,296,000,000 ms,
        // so a first request made 16 days ago leads to failure 1004.
        int attValidity = SettingManager.getInstance().getSettingInt("attValidity", 15);
        long firstRequestTime = SharedPreferenceManager.getInstance().getLong("first_request_attr_time", 0L);

        // A stored time of 0 means no request was recorded, so the window check is skipped.
        if (firstRequestTime > 0 && System.currentTimeMillis() - firstRequestTime > attValidity * 86400000L) {
            SdkLogger.logDebug("AttributionManager", "requestAttribution exceed attValidity: " + attValidity);
            notifyFailure(1004,null);
            return;
        }

        try {
            // polling must be set before the request is queued, because retry reads it when the
            // response arrives.
            polling = pollingFlag;
            retryCount++;
            retryLimit = SettingManager.getInstance().getSettingInt("attRetryLimit", 15);
            Pair bodyAndSignature = AttributionPayload.buildAttributionPair();
            requestBody = (JSONObject) bodyAndSignature.first;
            signature = (String) bodyAndSignature.second;

            SdkLogger.logDebug("AttributionManager", "requestAttribution body: " + (requestBody!=null? requestBody.toString():"null") + " si: " + signature);

            RetryRequest tcRequest = createRetryRequest();
            // false here means the first attempt uses TCP when sockets are enabled and a domain
            // exists.
            tcRequest.setStackManager(buildStackManager(false));
            RequestManagerHolder.getSecondaryManager().add(tcRequest);

            // Written only once the request is queued, and only the first time. Later calls keep
            // the original start of the validity window.
            if (firstRequestTime <= 0) {
                SharedPreferenceManager.getInstance().putLong("first_request_attr_time", System.currentTimeMillis());
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("AttributionManager", "AttributionManager requestAttribution error", e);
        }
    }

    public interface Callback {
        void onSuccess(JSONObject attribute);
        void onFailure(int code);
    }

    public void addCallback(Callback callback){
        // With cached data the callback is answered at once and not kept. Unlike register, nulls
        // are dropped and the cache is not read.
        if (attributionData != null && callback != null) {
            callback.onSuccess(attributionData);// 缓存且通知
            return;
        }
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void onAppForeground() {
        // 如果已有归因数据或已回调过，则不再重新请求
        if (callbacksNotified || attributionData != null) {
            return;
        }
        // 从后台回到前台时，如果是轮询状态，需要继续请求
        if (inBackground && polling) {
            // Cleared before retry, which returns early while inBackground is true.
            inBackground = false;
            // The request built here is passed only for failure logging. retry(true) sends the
            // next attempt over HTTP, or reports 1002 if the limit was already reached.
            Request request = createRetryRequest();
            retry(true,request);  // 重新开始轮询
        }
        // Cleared even when not polling, so later sendRequest calls are not skipped.
        inBackground = false;
    }
}
