/*
 * Starts ad SDK initialization once per process, 500 ms after the first scheduleInit call, on a
 * handler bound to the caller's looper or to the main looper. When MediationManager reports that
 * initialization has finished, it logs the elapsed time and SDK version, schedules ad loads for
 * the given context and activity, and then notifies the optional callback.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import ads.mediation.MediationManager;
import app.sheet.AdInfoProvider;
import app.tracker.InitCallback;
import adconfig.AdInfo;
import AdLogger.Logger;

abstract public class LaunchScheduler {
    public static final String logTag = TextHelper.decodeText("", "");
    /**
     * Never reset, so every scheduleInit call after the first returns without doing anything.
     */
    private static boolean launchScheduled = false;
    protected static final Handler mainHandler;

    static {
        // A Handler needs a looper; a thread without one falls back to the main looper.
        if (Looper.myLooper() == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        } else {
            mainHandler = new Handler(Objects.requireNonNull(Looper.myLooper()));
        }
    }

    private static void startSdkInit(Context context, Activity activity, InitCallback callback) {
        // Taken when the delayed task runs, so the logged time covers initialize alone: finishing
        // 1200 ms later logs 1200, not 1700.
        final long startTime = System.currentTimeMillis();
        InitCallback initCallback = result -> {
            final long elapsed = System.currentTimeMillis() - startTime;
            final String message = TextHelper.decodeText("", "")
                    + elapsed +
                    TextHelper.decodeText("", "")
                    + MediationManager.getInstance().getSdkVersion();
            Logger.log(logTag, TextHelper.decodeText("", "") + message);
            MediationManager.getInstance().scheduleAdLoads(context, activity);
            // The callback may be null; ad loads are scheduled either way.
            if (callback != null) {
                callback.onComplete(TextHelper.decodeText("", ""));
            }
        };
        AdInfo adInfo = AdInfoProvider.getAdInfo();
        MediationManager.getInstance().initialize(context,adInfo, initCallback);
    }

    public static void scheduleInit(Context context, Activity activity, InitCallback callback) {
        if (launchScheduled)
            return;

        mainHandler.postDelayed(() -> startSdkInit(context, activity, callback), 500);
        launchScheduled = true;
    }
}
