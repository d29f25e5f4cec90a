/*
 * Looks up the advertising ID through the ads identifier client, called by reflection, for up to
 * maxGetTimes attempts on a common-pool thread. fetchGaid first checks that the client class
 * loads, then getGaidByAdvert loops, and each attempt goes through getGaidInfo, which runs the
 * lookup on a lazily created single-thread scheduler and waits at most that attempt's timeout. The
 * first non-empty ID ends the loop and goes to the callback with timing and attempt count; if none
 * arrives, the callback gets onFailure with an empty message.
 */
package app.gaid;

import app.threads.ClientUtils;
import app.threads.SdkLogger;
import app.threads.ThreadPools;

import scheduler.SingleThreadScheduler;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdFetcher {
    public final Context context;
    public final int maxGetTimes;
    public long getGaidTimeout;
    /**
     * Created on first use by runSyncWithTimeout; volatile so the double-checked creation shows a
     * fully built scheduler to other threads.
     */
    public volatile SingleThreadScheduler scheduler = null;

    public AdvertisingIdFetcher(Context context, int maxGetTime, long getGaidTimeout) {
        this.context = context;
        this.maxGetTimes = maxGetTime;
        this.getGaidTimeout = getGaidTimeout;
    }

    /**
     * Resolving the class literal forces the class to load. When the ads library is absent, the
     * resulting linkage error is a Throwable rather than an Exception, hence the broad catch.
     */
    private boolean isAdvertClazzPresent() {
        try {
            // 解析 AdvertisingIdClient 类，类不存在时会抛出错误
            Class<?> probe = AdvertisingIdClient.class;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The outcome reaches the caller only through one call on the callback, skipped when callback
     * is null. With maxGetTimes of zero or less the loop never runs and the result is a failure.
     */
    private void getGaidByAdvert(GaidCallback callback) {
        // 记录获取开始时间
        long elapsedTime = SystemClock.elapsedRealtime();

        String gaid = "";
        long fetchTime =0;
        boolean trackingEnabled = false;
        // Ends as the number of the attempt that succeeded or, after every attempt fails, equal to
        // maxGetTimes.
        int retryTimes = 1;
        long timeout = getGaidTimeout;
        for (int i = 1; i <= maxGetTimes; i++) {
            // The timeout compounds across attempts: from 3000 ms, three attempts use 3000, 6000,
            // then 18000 ms. The field is left as it is, so each call on this instance starts from
            // its first value.
            timeout = timeout * i;
            SdkLogger.logDebug("GaidUtil", "getGaidByAdvert 第" + i + "次获取 getGaidTimeout:" + timeout + " maxGetTimes:" + maxGetTimes);
            {
                long fetchStartTime = SystemClock.elapsedRealtime();
                // Null means the wait timed out, the lookup threw, or it gave no ID; each counts
                // as a failed attempt.
                GaidResult result = getGaidInfo(context, timeout);
                if(ClientUtils.isNotNull(result) && ClientUtils.isNotEmpty(result.gaid)){
                    gaid = result.gaid;
                    fetchTime = SystemClock.elapsedRealtime() - fetchStartTime;
                    trackingEnabled = result.trackingEnabled;
                    SdkLogger.logDebug("GaidUtil", "getGaidByAdvert 第" + i + "次获取 获取完成 获取时间:" + fetchTime + " gaid:" + gaid);
                }else {
                    retryTimes = i;
                    continue;
                }

            }
            if (ClientUtils.isNotEmpty(gaid)) {
                retryTimes = i;
                break;
            }
        }

        if (ClientUtils.isNotEmpty(gaid)) {
            GaidResult gaidResult = new GaidResult();
            gaidResult.gaid = gaid;
            gaidResult.trackingEnabled = trackingEnabled;
            gaidResult.trackingStatus = gaidResult.trackingEnabled ? "open" : "close";
            // elapsedTime covers every attempt including timed-out waits, while fetchTime covers
            // only the successful one.
            gaidResult.elapsedTime = SystemClock.elapsedRealtime() - elapsedTime;
            gaidResult.fetchTime = fetchTime;
            gaidResult.retryCount = retryTimes;
            gaidResult.source = "2";
            if (ClientUtils.isNotNull(callback)) {
                callback.onSuccess(gaidResult);
            }
        }else {
            if (ClientUtils.isNotNull(callback)) {
                callback.onFailure("");
            }
        }
    }

    /**
     * The class check runs on the caller's thread, so a missing ads library fails at once without
     * using the pool; otherwise the work moves to the common pool and this returns immediately.
     */
    public void fetchGaid(GaidCallback callback) {
        SdkLogger.logDebug("GaidUtil", "getGaidByAdvert start get GAID.");
        if (!isAdvertClazzPresent()) {
            if (callback != null) {
                callback.onFailure("no advertClazz");
            }
            return;
        }

        ThreadPools.executeCommon(() -> getGaidByAdvert(callback));
    }

    /**
     * Any throwable is logged and turned into null, which the caller treats as no ID.
     */
    private String getPlayAdId(Object playAdInfo) {
        try {
            return (String) ReflectUtil.invokeInstance(playAdInfo, "getId", null);
        } catch (Throwable t) {
            SdkLogger.logThrowable("GaidUtil", "getPlayAdId error", t);
        }
        return null;
    }

    /**
     * Has no timeout of its own; it is the task that runSyncWithTimeout bounds. Returns null when
     * the info object is null, its ID is empty, or an Exception is thrown.
     */
    private GaidResult getGaidInfoWithTimeout(Context context) {
        try {
            Object playAdInfo = ReflectUtil.getAdvertisingInfo(context);
            if (playAdInfo != null) {
                String playAdId = getPlayAdId(playAdInfo);
                Boolean isLimitAdTrackingEnabled = getLimitAdTracking(playAdInfo);
                if (ClientUtils.isNotEmpty(playAdId)) {
                    GaidResult adInfo = new GaidResult();
                    adInfo.gaid = playAdId;
                    // When the limit flag cannot be read, trackingEnabled keeps its default false,
                    // so the status is close.
                    if(isLimitAdTrackingEnabled != null){
                        adInfo.trackingEnabled = !isLimitAdTrackingEnabled;
                    }
                    adInfo.trackingStatus =  adInfo.trackingEnabled ? "open" : "close";
                    return adInfo;
                }
            }
        } catch (Exception e) {
            SdkLogger.logThrowable("GaidUtil", "getGaidInfoWithTimeout error", e);
        }
        return null;
    }

    private Boolean getLimitAdTracking(Object playAdInfo) {
        try {
            return (Boolean) ReflectUtil.invokeInstance(playAdInfo, "isLimitAdTrackingEnabled", null);
        } catch (Throwable t) {
        }
        return null;
    }

    private GaidResult getGaidInfo(Context context, long timeout) {
        return (GaidResult) runSyncWithTimeout(context, () -> getGaidInfoWithTimeout(context), timeout);
    }

    private Object runSyncWithTimeout(final Context context, Callable callable, long timeout) {
        // Locks on the class object so two threads cannot both create a scheduler for this
        // instance; the inner null check covers the thread that waited for the lock.
        if (scheduler == null) {
            synchronized (AdvertisingIdFetcher.class) {
                if (scheduler == null) {
                    scheduler = new SingleThreadScheduler("PlayAdIdLibrary", true);
                }
            }
        }
        Future future = scheduler.submit(callable, 0L);
        try {
            // On timeout, interruption or an exception from the task, the error is logged and null
            // returned; the submitted task is not cancelled here.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            SdkLogger.logThrowable("GaidUtil", "runSyncInPlayAdIdSchedulerWithTimeout error", e);
        }
        return null;
    }
}
