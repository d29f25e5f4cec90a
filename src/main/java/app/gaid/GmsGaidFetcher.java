/*
 * Gets the advertising ID through GmsAdInfoHelper on a common-pool thread, trying up to
 * maxGetTimes times with a timeout that grows each attempt. The first non-empty ID stops the loop
 * and the callback receives it with timing, attempt count and tracking state; otherwise it gets
 * onFailure with an empty message.
 */
package app.gaid;

import app.autotrack.LogReporter;
import app.threads.ClientUtils;
import app.threads.SdkLogger;
import app.threads.ThreadPools;

import android.content.Context;
import android.os.SystemClock;

public class GmsGaidFetcher {
    public final Context context;
    public final int maxGetTimes;
    /**
     * Changed by every attempt, so it does not stay at the value passed in.
     */
    public long getGaidTimeout;

    public GmsGaidFetcher(Context context, int maxGetTime, long getGaidTimeout) {
        this.context = context;
        this.maxGetTimes = maxGetTime;
        this.getGaidTimeout = getGaidTimeout;
    }

    private void getGaidByGms(GaidCallback callback) {
        SdkLogger.logDebug("GaidUtil", "getGaidByGms start get GAID.");
        // 记录获取开始时间
        long elapsedTime = SystemClock.elapsedRealtime();

        String gaid = "";
        long fetchTime =0;
        boolean trackingEnabled = false;
        int retryTimes = 1;
        for (int i = 1; i <= maxGetTimes; i++) {
            // Set before the attempt, so after failures it still counts the attempts made.
            retryTimes = i;
            try {
                // Multiplies the field itself: from 3000 ms, three attempts wait 3000, 6000, then
                // 18000 ms, and a later call on this instance starts from the last value reached.
                getGaidTimeout = getGaidTimeout * i;
                SdkLogger.logDebug("GaidUtil", "getGaidByGms 第" + i + "次获取 getGaidTimeout:" + getGaidTimeout + " maxGetTimes:" + maxGetTimes);
                long fetchStartTime = SystemClock.elapsedRealtime();
                GmsAdInfoHelper.GmsAdInfo advertisingInfo = GmsAdInfoHelper.fetchAdInfo(context,getGaidTimeout);
                // Read before the empty check, so an empty ID leads to another attempt; a null
                // info would throw here and be handled as a failed attempt.
                trackingEnabled = !advertisingInfo.isLimitAdTracking();
                gaid = advertisingInfo.getGaid();
                if (ClientUtils.isNotEmpty(gaid)) {
                    fetchTime = SystemClock.elapsedRealtime() - fetchStartTime;
                    SdkLogger.logDebug("GaidUtil", "getGaidByGms 第" + i + "次获取 获取完成 获取时间:" + fetchTime + " gaid:" + gaid);
                    break;
                }
            } catch (Exception e) {
                SdkLogger.logDebugThrowable("GaidUtil","getGaidByGms err", e);
                // Each attempt that throws is also reported under code 20020 with the exception
                // text, then the loop goes on.
                LogReporter.create(20020)
                        .putString("record_msg", e.toString())
                        .putString("function_name", "getGaidByGms")
                        .send();
            }
        }

        if (ClientUtils.isNotEmpty(gaid)) {
            GaidResult gmsGaidResult = new GaidResult();
            gmsGaidResult.gaid = gaid;
            gmsGaidResult.trackingEnabled = trackingEnabled;
            gmsGaidResult.trackingStatus = gmsGaidResult.trackingEnabled ? "open" : "close";
            gmsGaidResult.elapsedTime = SystemClock.elapsedRealtime() - elapsedTime;
            gmsGaidResult.fetchTime = fetchTime;
            gmsGaidResult.retryCount = retryTimes;
            gmsGaidResult.source = "1";
            if (ClientUtils.isNotNull(callback)) {
                callback.onSuccess(gmsGaidResult);
            }
        }else {
            if (ClientUtils.isNotNull(callback)) {
                callback.onFailure("");
            }
        }
    }

    public void fetchGaid(GaidCallback callback) {
        ThreadPools.executeCommon(() -> getGaidByGms(callback));
    }
}
