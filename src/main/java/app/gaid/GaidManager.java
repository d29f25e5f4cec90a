/*
 * Resolves the device advertising ID (GAID) and its limit-tracking state, holds them in fields,
 * saves them to shared preferences and publishes the ID as the "_gaid" preset property. init calls
 * initGaid, which first applies the privacy gate. It then prefers a value already in the field,
 * then the saved "adid", and only then starts an asynchronous GaidFetcher request guarded by a
 * scheduled timeout task. Each path marks the "gaid" dependency ready: the early returns, the
 * callbacks once they settle, and the timeout. The callbacks and the timeout also append short
 * codes to statusRecord. The getters fall back to saved values when the fields are empty or not
 * positive.
 */
package app.gaid;

import app.threads.ClientUtils;
import app.threads.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.UUID;

import app.autotrack.LogReporter;
import app.autotrack.SolarEngineCore;
import app.storage.PresetPropertyStore;
import setting.SettingManager;

public class GaidManager {
    /**
     * Volatile so that values written by fetch callbacks or the timeout task are visible to
     * readers on other threads.
     */
    public volatile String gaid;
    public volatile String gaidLimitState;
    public volatile int gaidRetryTime;  // gaid获取重试次数
    public volatile long gaidGetDuration;
    /**
     * Key of the pending timeout task; initGaid replaces it with a fresh UUID, and the callbacks
     * use it to cancel the timer once they settle.
     */
    public String timeoutTaskKey;

    public int successCount = 0;
    public int failCount = 0;
    /**
     * Underscore-joined attempt codes: "e:1"/"e:0" from setGaid, "g:"/"a:" from fetch sources
     * "1"/"2", "f" for a failure and "t" for a timeout; a failure followed by a timeout gives
     * "f_t".
     */
    public String statusRecord = "";

    public void init(Context context) {
        initGaid(context);
    }

    public Long getGaidGetDuration(){
        // A non-positive field reloads from preferences; a stored non-positive value returns 0
        // without caching, so the next call reads preferences again.
        if(gaidGetDuration<=0){
            int gaid_duration = (int) SharedPreferenceManager.getInstance().getLong("gaid_get_duration", 0);
            if(gaid_duration<=0){
                return 0L;
            }
            gaidGetDuration = gaid_duration;
        }
        return gaidGetDuration;
    }

    public String getGaidLimitState(){
        // When IDs may not be reported, the cached state is hidden and an empty string is
        // returned.
        if(!SolarEngineCore.getInstance().canReportIds()){
            return "";
        }
        if(!TextUtils.isEmpty(gaidLimitState)){
            return gaidLimitState;
        }
        // A known GAID means tracking is not limited, so the state defaults to "close" and is
        // saved for later runs.
        if(!TextUtils.isEmpty(gaid)){
            gaidLimitState = "close";
            SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            return gaidLimitState;
        }
        // May return null when nothing has been saved yet.
        gaidLimitState = SharedPreferenceManager.getInstance().getString("gaid_limit_solarengine_state", null);
        return gaidLimitState;
    }

    public String getGaid(){
        if(!SolarEngineCore.getInstance().canReportIds()){
            return "";
        }
        if(!TextUtils.isEmpty(gaid)){
            // Same defaulting rule as getGaidLimitState, so the two getters agree whichever is
            // called first.
            if(TextUtils.isEmpty(gaidLimitState)){
                gaidLimitState = "close";
                SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            }
            return gaid;
        }
        // Falls back to the saved ID, which is null if none was ever stored.
        gaid = SharedPreferenceManager.getInstance().getString("adid", null);
        return gaid;
    }

    public String getStatusRecord(){
        return statusRecord;
    }

    public Integer getGaidRetryTime(){//重试次数
        if(gaidRetryTime<=0){
            int gaid_retry_time = SharedPreferenceManager.getInstance().getInt("gaid_retry_time", 0);
            if (gaid_retry_time <= 0) {
                return 0;
            }
            gaidRetryTime = gaid_retry_time;
        }
        return gaidRetryTime;
    }

    /**
     * Empty or null input is ignored entirely and appends nothing to statusRecord.
     */
    public void setGaid(String newGaid) {
        if (!TextUtils.isEmpty(newGaid)) {
            gaid = newGaid;
            gaidLimitState = "close";

            recordSetGaid(gaid);
            if (!TextUtils.isEmpty(newGaid)) {
                PresetPropertyStore.put("_gaid", newGaid);
            }
            // The field and preset property are updated regardless, but saving waits until the
            // preference store is initialized.
            boolean result = SharedPreferenceManager.getInstance().isInitialized();
            if(result && !TextUtils.isEmpty(gaid)){
                SharedPreferenceManager.getInstance().putString("adid", gaid);
                SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            }
        }
    }

    private void recordSetGaid(String newGaid) {
        // Appends "e:1" for a usable ID, or "e:0" for one that isValidGaid rejects, such as an
        // all-zero ID.
        boolean isSucceed = isValidGaid(newGaid);
        int suc = isSucceed ? 1 : 0;
        String separator = "";
        if (!TextUtils.isEmpty(statusRecord)) {
            separator = "_";
        }
        statusRecord = statusRecord + separator + "e:" + String.valueOf(suc);
    }

    private void recordFetchResult(GaidResult result) {
        boolean isSucceed = isValidGaid(result.gaid);
        int suc = isSucceed ? 1 : 0;
        String separator = "";
        if (!TextUtils.isEmpty(statusRecord)) {
            separator = "_";
        }
        //g:/a: 后面的1表示gaid有效，0表示无效
        if (result.source.equals("1")) {
            statusRecord = statusRecord + separator + "g:" + String.valueOf(suc);
        } else if(result.source.equals("2")){
            statusRecord = statusRecord + separator + "a:" + String.valueOf(suc);
        }

    }

    /**
     * Order matters: privacy gate, then the field, then saved values, then a live fetch, so a
     * fetch and its timer start only when no ID is known.
     */
    private void initGaid(Context context) {
        boolean appGaidAccessAllowed = SolarEngineCore.getInstance().canReportIds();
        if (!appGaidAccessAllowed) {
            SdkLogger.logDebug("GaidManager", "getGaid failed：GAID access blocked due to privacy compliance (GDPR/COPPA/KidsApp)");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
            return;
        }
        // An ID set through setGaid before init takes priority over saved values and is saved
        // again.
        if(!TextUtils.isEmpty(gaid)){
            gaidLimitState = "close";
            SdkLogger.logDebug("GaidManager", "getGaid fro set gaid:"+gaid+(" gaidLimitState:")+gaidLimitState);

            SharedPreferenceManager.getInstance().putString("adid", gaid);
            SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            PresetPropertyStore.put("_gaid", gaid);
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
            return;
        }

        gaid = SharedPreferenceManager.getInstance().getString("adid", null);
        gaidLimitState = SharedPreferenceManager.getInstance().getString("gaid_limit_solarengine_state", null);
        if (!TextUtils.isEmpty(gaid)) {
            // A saved ID without a saved state gets "close", matching the getters' rule.
            if (TextUtils.isEmpty(gaidLimitState)) {
                gaidLimitState = "close";
                SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
            }
            PresetPropertyStore.put("_gaid", gaid);
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid_first_call");
            SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
            return;
        }
        // Timeout is retries times per-try seconds; with the defaults, 3 × 3 s gives 9000 ms.
        int num = SettingManager.getInstance().getSettingInt("gaidRetryTimes", 3);
        int timeout = SettingManager.getInstance().getSettingInt("gaidTimeout", 3);
        int timeoutMs = (num * (timeout * 1000));
        String taskKey = timeoutTaskKey;
        // Cancels any timer left by an earlier init so a stale timeout cannot fire later.
        if (!TextUtils.isEmpty(taskKey)) {
            SolarEngineCore.getInstance().getTaskExecutor().cancel(taskKey);
        }
        timeoutTaskKey = UUID.randomUUID().toString();
        SolarEngineCore.getInstance().getTaskExecutor().schedule(timeoutTaskKey, timeoutMs, s -> onTimeout(s));
        GaidFetcher gaidUtil = new GaidFetcher();
        gaidUtil.fetchGaid(context, new GaidCallback() {
            @Override
            public void onFailure(String errMsg) {
                failCount++;
                recordFailure();
                SdkLogger.logDebug("GaidManager", "get gaid onGetFailed errMsg:" + errMsg);
                LogReporter.create(20019).putString("record_msg", "duration:" + gaidGetDuration + " get_times:" + gaidRetryTime + " errMsg:" + errMsg).send();
                // If the first callback is a failure, the timer stays running; a later callback or
                // the timeout settles the dependency. A second callback of either kind cancels the
                // timer and marks "gaid" ready.
                if(successCount==0&&failCount==1){
                    //首次失败，继续等待超时
                    return;
                }
                SolarEngineCore.getInstance().getTaskExecutor().cancel(timeoutTaskKey);
                SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
            }

            @Override
            public void onSuccess(GaidResult gaidInfo) {
                SdkLogger.logDebug("GaidManager", "getGaid onGetSuccess gaidInfo: " + (gaidInfo == null ? "null" : gaidInfo.gaid));
                // A null result is dropped without counting, so it changes neither success nor
                // failure counts.
                if(ClientUtils.isNull(gaidInfo)){
                    return;
                }
                successCount ++;
                recordFetchResult(gaidInfo);
                boolean isValid = isValidGaid(gaidInfo.gaid);
                //第一次成功，但gaid无效
                if(!isValid&&successCount==1&&failCount==0){
                    return;
                }
                // A later invalid result still records duration, retry count and state, but keeps
                // any existing ID.
                if(isValid){
                    gaid = gaidInfo.gaid;
                }
                gaidGetDuration = gaidInfo.elapsedTime;
                gaidRetryTime = gaidInfo.retryCount;
                gaidLimitState = gaidInfo.trackingStatus;
                SharedPreferenceManager.getInstance().putInt("gaid_retry_time", gaidRetryTime);
                SharedPreferenceManager.getInstance().putLong("gaid_get_duration", gaidGetDuration);
                // ID and state are saved and published only when an ID is present; the state
                // defaults to "close" as elsewhere.
                if (ClientUtils.isNotEmpty(gaid)) {
                    if (TextUtils.isEmpty(gaidLimitState)) {
                        gaidLimitState = "close";
                    }
                    SharedPreferenceManager.getInstance().putString("adid", gaid);
                    SharedPreferenceManager.getInstance().putString("gaid_limit_solarengine_state", gaidLimitState);
                    PresetPropertyStore.put("_gaid", gaid);
                }
                // Cancelling the timer first stops onTimeout from appending "t" after a settled
                // fetch.
                SolarEngineCore.getInstance().getTaskExecutor().cancel(timeoutTaskKey);
                SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
                LogReporter.create(20028)
                        .putString("class_name", "GaidManager")
                        .putString("function_name", "GaidManager.initGaid.gaidUtil.getGaid()")
                        .putString("record_msg", "gaid get success")
                        .putString("gaid", gaidInfo.gaid)
                        .putString("gaid_limit_desc", gaidInfo.trackingStatus)
                        .putString("get_gaid_type", gaidInfo.source)
                        .putLong("all_duration", gaidInfo.elapsedTime)
                        .putLong("currentTime_duration", gaidInfo.fetchTime)
                        .putInt("get_times", gaidInfo.retryCount)
                        .send();

            }
        });
    }

    private void recordFailure() {
        String separator = "";
        if (!TextUtils.isEmpty(statusRecord)) {
            separator = "_";
        }
        statusRecord = statusRecord + separator + "f";
    }

    private void recordTimeout() {
        String separator = "";
        if (!TextUtils.isEmpty(statusRecord)) {
            separator = "_";
        }
        statusRecord = statusRecord + separator + "t";
    }

    // 判断gaid是否有效
    private boolean isValidGaid(String gaid) {
        if (gaid == null) {
            return false;
        }
        // Trims, then removes dashes and zeros; "00000000-0000-0000-0000-000000000000" strips to
        // empty and is invalid, while any other character makes the ID valid.
        String strippedGaid = gaid.trim().replace("-", "").replace("0", "");
        if (TextUtils.isEmpty(strippedGaid)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Marks "gaid" ready with whatever ID is present, possibly none, so dependents stop waiting;
     * the task key passed in is not used.
     */
    private void onTimeout(String str) {
        recordTimeout();
        SolarEngineCore.getInstance().getDependencyManager().markReady("gaid");
    }


}
