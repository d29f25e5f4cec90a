/*
 * Gathers install-attribution data from the Google Play install referrer and a Meta referrer, and
 * serves it through getters that fall back to values saved in shared preferences. init starts both
 * fetches once. Each fetch reports completion to the dependency manager under its own key:
 * "google_install_referrer" or "meta_install_referrer". The Google fetch arms a 3000 ms timer,
 * keyed by a random request id, that its callbacks cancel. Results are cached in volatile fields
 * and persisted inside a block synchronized on the instance, while a status string records how the
 * Google fetch ended.
 */
package install.referrer;

import app.autotrack.SolarEngineCore;
import app.threads.ClientUtils;
import app.threads.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.UUID;

import org.json.JSONObject;

public class InstallReferrerManager {
    public static volatile InstallReferrerManager instance;
    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static InstallReferrerManager getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerManager.class) {
                if (instance == null) {
                    instance = new InstallReferrerManager();
                }
            }
        }
        return instance;
    }

    public volatile String installReferrer;
    /**
     * Long.MIN_VALUE means not loaded yet. The long getters treat it as unset, then try
     * preferences, and return 0 if neither has a value.
     */
    public volatile long referrerClickSeconds = Long.MIN_VALUE;
    public volatile long installBeginSeconds = Long.MIN_VALUE;
    public volatile long referrerServerSeconds = Long.MIN_VALUE;
    public volatile long installBeginServerSeconds = Long.MIN_VALUE;
    public volatile String installVersion;
    public volatile JSONObject metaInstallReferrer;
    /**
     * Codes are joined by "_". "nc" means invalid context, "f" a failed fetch, "t" the timeout,
     * and "g:0" or "g:1" a result with an empty or non-empty referrer. A plain failure leaves just
     * "f".
     */
    public String status = "";
    /**
     * Id of the pending timeout task, replaced on every Google fetch so the callbacks cancel the
     * current timer.
     */
    public String requestId;
    public boolean initialized = false;

    /**
     * Memory first, then preferences. If the field is unset and preferences hold 12345, that value
     * is cached and returned. If preferences hold nothing, 0 is returned and the field stays
     * unset, so the next call reads preferences again.
     */
    public long getInstallBeginServerSeconds(){
        if(installBeginServerSeconds != Long.MIN_VALUE){
            return installBeginServerSeconds;
        }
        long tempServerSeconds = SharedPreferenceManager.getInstance().getLong("install_begin_timestamp_server_seconds",Long.MIN_VALUE);
        if(tempServerSeconds != Long.MIN_VALUE){
            installBeginServerSeconds = tempServerSeconds;
            return installBeginServerSeconds;
        }
        return 0L;
    }
    public long getReferrerServerSeconds(){
        if(referrerServerSeconds != Long.MIN_VALUE){
            return referrerServerSeconds;
        }
        long tempServerSeconds = SharedPreferenceManager.getInstance().getLong("referrer_click_timestamp_server_seconds",Long.MIN_VALUE);
        if(tempServerSeconds != Long.MIN_VALUE){
            referrerServerSeconds = tempServerSeconds;
            return referrerServerSeconds;
        }
        return 0L;
    }
    public void init(Context context){
        // A second call logs and returns, so the fetches and their timers start only once per
        // instance.
        if(initialized){
            SdkLogger.logError("SolarEngineTimer", "repeat call init");
            return;
        }
        initialized = true;
        fetchGoogleInstallReferrer(context);
        fetchMetaInstallReferrer(context);
    }
    /**
     * An empty string counts as unset, so an empty referrer stored on success is reread from
     * preferences each call, and "" comes back when neither source has one.
     */
    public String getInstallReferrer() {
        if(ClientUtils.isNotEmpty(installReferrer)){
            return installReferrer;
        }
        String tempReferrer = SharedPreferenceManager.getInstance().getString("install_referrer","");
        if(ClientUtils.isNotEmpty(tempReferrer)){
            installReferrer = tempReferrer;
            return installReferrer;
        }
        return "";
    }

    private void fetchGoogleInstallReferrer(Context context) {
        SdkLogger.logDebug("InstallReferrerManager","getGpInstallReferrer start get Google install referrer!");
        // Without a usable context the fetch never starts. The dependency is released at once so
        // anything waiting on it is not held up.
        if (ClientUtils.isContextInvalid(context)) {
            SdkLogger.logDebug("InstallReferrerManager","getGpInstallReferrer failed, context is invalid!");
            appendStatus("nc");
            SolarEngineCore.getInstance().getDependencyManager().markReady("google_install_referrer");
            return;
        }
        // Cancels a timer left from an earlier fetch before its id is overwritten, since it could
        // not be cancelled afterwards.
        if (!TextUtils.isEmpty(requestId)){
            SolarEngineCore.getInstance().getTaskExecutor().cancel(requestId);
        }
        requestId = UUID.randomUUID().toString();
        // After 3000 ms onGoogleReferrerFailed appends "t" and releases the dependency, unless a
        // callback cancels this id first.
        SolarEngineCore.getInstance().getTaskExecutor().schedule(requestId, 3000L, this::onGoogleReferrerFailed);
        ReferrerFetcher.fetchInstallReferrer(context, new ReferrerListener() {
            @Override
            public void onGetFailed(final String errMsg) {
                SdkLogger.logDebug("InstallReferrerManager","getGpInstallReferrer onGetFailed errMsg:"+errMsg);
                // Cancelling the timer after appending "f" keeps "t" from being added as well.
                InstallReferrerManager.this.appendStatus("f");
                SolarEngineCore.getInstance().getTaskExecutor().cancel(requestId);
                SolarEngineCore.getInstance().getDependencyManager().markReady("google_install_referrer");
            }

            @Override
            public void onGetSuccess(final ReferrerInfo ret) {
                SdkLogger.logDebug("InstallReferrerManager","getGpInstallReferrer onGetSuccess");
                // A null result returns without cancelling the timer or releasing the dependency,
                // so the timeout later appends "t" and marks it ready.
                if(ret == null){
                    SdkLogger.logDebug("InstallReferrerManager","getGpInstallReferrer onGetSuccess info is null return");
                    return;
                }
                // Fields and preferences are written in one locked block, so the in-memory cache
                // and the stored copy are updated together.
                synchronized (InstallReferrerManager.this) {
                    InstallReferrerManager.this.installReferrer = ret.installReferrer;
                    InstallReferrerManager.this.referrerClickSeconds = ret.referrerClickSeconds;
                    InstallReferrerManager.this.installBeginSeconds = ret.installBeginSeconds;
                    InstallReferrerManager.this.referrerServerSeconds = ret.referrerServerSeconds;
                    InstallReferrerManager.this.installBeginServerSeconds = ret.installBeginServerSeconds;
                    InstallReferrerManager.this.installVersion = ret.installVersion;

                    SharedPreferenceManager.getInstance().putString("install_referrer", ret.installReferrer);
                    SharedPreferenceManager.getInstance().putLong("referrer_click_timestamp_seconds",ret.referrerClickSeconds);
                    SharedPreferenceManager.getInstance().putLong("install_begin_timestamp_seconds",ret.installBeginSeconds);
                    SharedPreferenceManager.getInstance().putLong("referrer_click_timestamp_server_seconds",ret.referrerServerSeconds);
                    SharedPreferenceManager.getInstance().putLong("install_begin_timestamp_server_seconds",ret.installBeginServerSeconds);
                    SharedPreferenceManager.getInstance().putString("install_version",ret.installVersion);
                    SharedPreferenceManager.getInstance().putBoolean("google_play_instant", ret.googlePlayInstant);
                }
                // Cancelling after the timeout has already run has no effect. A late success then
                // yields a status such as "t_g:1", and markReady is called a second time.
                InstallReferrerManager.this.onGoogleReferrerResult(InstallReferrerManager.this.installReferrer);
                SolarEngineCore.getInstance().getTaskExecutor().cancel(requestId);
                SolarEngineCore.getInstance().getDependencyManager().markReady("google_install_referrer");
            }
        });
    }
    private void onGoogleReferrerResult(final String referrer) {
        // An empty referrer still counts as a completed fetch but records "g:0" rather than "g:1".
        InstallReferrerManager.this.appendStatus("g:" + (TextUtils.isEmpty(referrer) ? 0 : 1));
    }
    private void onGoogleReferrerFailed(final String requestId){
        // Marks the dependency ready on timeout so code waiting on the Google referrer can
        // continue without it.
        InstallReferrerManager.this.appendStatus("t");
        SolarEngineCore.getInstance().getDependencyManager().markReady("google_install_referrer");
    }
    public long getReferrerClickSeconds(){
        if(referrerClickSeconds != Long.MIN_VALUE){
            return referrerClickSeconds;
        }
        long tempClickSeconds = SharedPreferenceManager.getInstance().getLong("referrer_click_timestamp_seconds",Long.MIN_VALUE);
        if(tempClickSeconds != Long.MIN_VALUE){
            referrerClickSeconds = tempClickSeconds;
            return referrerClickSeconds;
        }
        return 0L;
    }
    public long getInstallBeginSeconds(){
        if(installBeginSeconds != Long.MIN_VALUE){
            return installBeginSeconds;
        }
        long tempBeginSeconds = SharedPreferenceManager.getInstance().getLong("install_begin_timestamp_seconds",Long.MIN_VALUE);
        if(tempBeginSeconds != Long.MIN_VALUE){
            installBeginSeconds = tempBeginSeconds;
            return installBeginSeconds;
        }
        return 0L;
    }
    public String getInstallVersion(){
        if(ClientUtils.isNotEmpty(installVersion)){
            return installVersion;
        }
        String tempInstallVersion = SharedPreferenceManager.getInstance().getString("install_version","");
        if(ClientUtils.isNotEmpty(tempInstallVersion)){
            installVersion = tempInstallVersion;
            return installVersion;
        }
        return "";
    }
    /**
     * Returns only the in-memory value, null until the Meta fetch succeeds. The string saved under
     * "meta_install_referrer" is not read back here.
     */
    public JSONObject getMetaInstallReferrer(){
        return this.metaInstallReferrer;
    }
    public String getStatus(){
        return this.status;
    }
    private void fetchMetaInstallReferrer(final Context context){
        SdkLogger.logDebug("InstallReferrerManager", "getMetaInstallReferrer start get meta install referrer.");
        if (ClientUtils.isContextInvalid(context)) {
            SdkLogger.logDebug("InstallReferrerManager", "getMetaInstallReferrer failed, context is invalid!");
            // Unlike the Google path, an early exit here adds nothing to the status string.
            SolarEngineCore.getInstance().getDependencyManager().markReady("meta_install_referrer");
            return;
        }
        String fbAppId = SolarEngineCore.getInstance().getInitParamsObj().getFbAppId();
        // Without a Facebook app id the fetch is skipped and the dependency released immediately.
        if (ClientUtils.isEmpty(fbAppId)) {
            SdkLogger.logDebug("InstallReferrerManager", "getMetaInstallReferrer failed, fbAppID is invalid!");
            SolarEngineCore.getInstance().getDependencyManager().markReady("meta_install_referrer");
            return;
        }
        // Passed to scheduleTask only after the context and fbAppId checks pass. The early
        // exits mark the request done without starting it.
        long timeoutMs = 1000L;
        SolarEngineCore.getInstance().getDependencyManager().scheduleTask("meta_install_referrer", timeoutMs);
        ReferrerFetcher.fetchMetaReferrer(context, fbAppId, new MetaReferrerListener() {
            @Override
            public void onGetFailed(final String errMsg) {
                SdkLogger.logDebug("InstallReferrerManager","getMetaInstallReferrer onGetFailed:"+errMsg);
                // On failure the previous metaInstallReferrer value is kept, and only the
                // dependency is released.
                SolarEngineCore.getInstance().getDependencyManager().markReady("meta_install_referrer");
            }

            @Override
            public void onGetSuccess(final JSONObject info) {
                // A null result is not persisted, yet it is still assigned below, clearing any
                // earlier in-memory value.
                if(info != null){
                    SharedPreferenceManager.getInstance().putString("meta_install_referrer", info.toString());
                }
                SdkLogger.logDebug("InstallReferrerManager","getMetaInstallReferrer onGetSuccess");
                synchronized (InstallReferrerManager.this) {
                    InstallReferrerManager.this.metaInstallReferrer = info;
                }
                SolarEngineCore.getInstance().getDependencyManager().markReady("meta_install_referrer");
            }
        });
    }
    private void appendStatus(String s) {
        // The separator is added only after the first code. From "" the code "t" gives "t", and
        // then "g:1" gives "t_g:1".
        InstallReferrerManager.this.status = InstallReferrerManager.this.status + (TextUtils.isEmpty(InstallReferrerManager.this.status) ? "" : "_") + s;
    }

    public boolean isGooglePlayInstant(){
        // Reads only the stored flag written on a Google success, so it is false until such a
        // success has been saved.
        return SharedPreferenceManager.getInstance().getBoolean("google_play_instant",false);
    }
}
