/*
 * Reads the device's advertising ID and its limit-ad-tracking flag from the system secure
 * settings. It keeps both in instance fields and in a shared-preference store, and hands them out
 * only while the core object allows identifier reporting. init runs a synchronized fetch that
 * tries the in-memory field first, then the preference cache, and only then the settings, counting
 * how many times it reaches the settings. The getters read the fields or fall back to the
 * preference store and never touch the settings.
 */
package app.threads;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import app.autotrack.SolarEngineCore;
import app.storage.PresetPropertyStore;

/**
 * 亚马逊的广告Id控制类
 */
public class AmazonIdManager {

    /**
     * 亚马逊的广告ID获取尝试计数
     */
    public int attemptCount;

    /**
     * Amazon 广告ID
     */
    public String amazonId;

    /**
     * Amazon 广告 Limit 状态
     */
    public String limitState;


    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile AmazonIdManager instance = null;

    public AmazonIdManager() {
    }

    /**
     * 获取单例
     */
    public static AmazonIdManager getInstance() {
        if (instance == null) {
            synchronized (AmazonIdManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new AmazonIdManager();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        fetchAmazonId(context);
    }

    /**
     * 读取 Amazon AdvertisingId
     */
    private String readAdvertisingId() {
        try {
            // Reads through the core object's context rather than the one passed to init; any
            // exception yields an empty string, which fetchAmazonId treats as nothing to store.
            return Settings.Secure.getString(SolarEngineCore.getInstance().getContext().getContentResolver(), "advertising_id");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取 Amazon Limit State
     */
    private String readLimitState() {
        int limited;
        try {
            // An absent setting defaults to 0, which maps to "close" below, and any nonzero value
            // maps to "open"; an exception returns "" so nothing is persisted.
            limited = Settings.Secure.getInt(
                    SolarEngineCore.getInstance().getContext().getContentResolver(),
                    "limit_ad_tracking", 0);
        } catch (Exception e) {
            SdkLogger.logDebugThrowable("AmaZonManager", "getAmazonLimitState Not supporting obtaining AmazonId Exception : ", e);
            return "";
        }
        if (limited == 0) {
            return "close";
        } else {
            return "open";
        }
    }

    /**
     * 获取 Amazon AdvertisingId 和 Limit State
     */
    private synchronized void fetchAmazonId(Context context) {
        SdkLogger.logDebug("AmaZonManager", "getAmazonId start get AmazonId.");
        
        // 检查是否允许收集设备标识符（广告ID）
        if (!SolarEngineCore.getInstance().canReportIds()) {
            SdkLogger.logDebug("AmaZonManager", "getAmazonId failed: Amazon ID access blocked due to privacy compliance (GDPR/COPPA/KidsApp).");
            return;
        }
        
        // 判断是否已经存储了amazonId
        if (!TextUtils.isEmpty(amazonId)) {
            return;
        } else {
            // Once the field is non-empty, every later call returns above without reading
            // anything; otherwise the persisted copy is loaded first.
            amazonId = SharedPreferenceManager.getInstance().getString("amazonId", null);
        }

        // Restored from preferences before the cache check below, so a cached ID also brings back
        // its stored limit state.
        limitState = SharedPreferenceManager.getInstance().getString("amazon_limit_solarengine_state", null);

        // 第一次获取本地缓存的 Amazon 的 AdvertisingId
        if (!TextUtils.isEmpty(amazonId)) {
            SdkLogger.logDebug("AmaZonManager", "getAmazonId cache amazonId: " + amazonId);
            return;
        }

        // 尝试达到3次之后不再获取
        if (++attemptCount >= 3) {
            // The counter is incremented before the test, so only the first two calls that get
            // here go on to read settings, and from the third on they stop here; calls that find a
            // cached ID never touch it.
            SdkLogger.logDebug("AmaZonManager", "getAmazonId reached maximum attempts: 3");
            return;
        }

        if (null == context) {
            SdkLogger.logError("AmaZonManager", "getAmazonId failed: context is null!");
            return;
        }

        try {

            // 获取 Amazon 渠道的 AdvertisingId，非空时保存
            amazonId = readAdvertisingId();
            SdkLogger.logDebug("AmaZonManager", "getAmazonId from settings: " + amazonId);
            if (!TextUtils.isEmpty(amazonId)) {
                // Only a non-empty ID is published as the _amazon_id preset property and
                // persisted, so a failed read leaves later calls free to retry within the attempt
                // limit.
                PresetPropertyStore.put("_amazon_id", amazonId);
                SharedPreferenceManager.getInstance().putString("amazonId", amazonId);
            }

            // 获取 Amazon 渠道的 LimitState，非空时保存
            limitState = readLimitState();
            SdkLogger.logDebug("AmaZonManager", "getAmazonIdLimitState from settings: " + limitState);
            if (!TextUtils.isEmpty(limitState)) {
                SharedPreferenceManager.getInstance().putString("amazon_limit_solarengine_state", limitState);
            }

        } catch (Exception e) {
            SdkLogger.logThrowable("AmaZonManager", "getAmazonId Not supporting obtaining AmazonId Exception : ", e);
        }
    }

    /**
     * 获取 amazon 的广告标识符
     */
    public String getAmazonId() {
        // 检查是否允许收集设备标识符（广告ID）
        if (!SolarEngineCore.getInstance().canReportIds()) {
            // Returns an empty string while reporting is blocked, even if an ID is already held in
            // the field.
            return "";
        }
        
        if (!TextUtils.isEmpty(amazonId)) {
            return amazonId;
        } else {
            // The fallback default is null, so the result can be null when nothing was ever
            // stored; whatever is loaded is kept in the field.
            return amazonId = SharedPreferenceManager.getInstance().getString("amazonId", null);
        }
    }

    /**
     * 获取 amazon 的 limit 状态
     */
    public String getLimitState() {
        // 检查是否允许收集设备标识符（limit状态）
        if (!SolarEngineCore.getInstance().canReportIds()) {
            return "";
        }
        
        if (!TextUtils.isEmpty(limitState)) {
            return limitState;
        } else {
            return limitState = SharedPreferenceManager.getInstance().getString("amazon_limit_solarengine_state", null);
        }
    }
}
