/*
 * Tracks activity lifecycles across the app: a list of created activities, the currently resumed
 * one, and a count of started but not yet stopped activities. When that count goes from 0 to 1 the
 * app has come to the foreground, and AppOpenAdManager may show an ad depending on GalleryConfig
 * flags. Until MainActivity has started once, pendingRestart suppresses this. After that, starting
 * any activity other than the login, step or language screens while the list URL is blank
 * relaunches the app from its launch intent and sets pendingRestart again.
 */
package app.gallery;

import AdLogger.Logger;
import callback.ResultCallback;
import ads.mediation.AppOpenAdManager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.valbebex.app.LanguageActivity;
import com.valbebex.app.LoginActivity;
import com.valbebex.app.MainActivity;
import com.valbebex.app.StepActivity;

import java.util.ArrayList;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = TextHelper.decodeText("", "");
    /**
     * Raw list of created activities that have not been destroyed yet; entries are removed in
     * onActivityDestroyed.
     */
    public ArrayList activities = new ArrayList();
    public Activity currentActivity;
    /**
     * Started minus stopped activities; 0 means nothing is visible, so going from 0 to 1 in
     * onActivityStarted is the foreground event.
     */
    public int startedCount = 0;
    /**
     * Starts true so no foreground ad runs before MainActivity first starts; set true again on
     * each relaunch.
     */
    public boolean pendingRestart = true;

    private void relaunchApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TASK together with NEW_TASK discards the existing task, so the launcher activity
        // starts in a fresh one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the current one, so a newer resumed activity
        // is not lost.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        try {
            activities.remove(activity);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        final String name = activity.getLocalClassName();
        Logger.log(TAG, TextHelper.decodeText("", "") + name);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        final String name = activity.getLocalClassName();
        if (activity instanceof MainActivity) {
            pendingRestart = false;
        }
        if (!pendingRestart) {
            final String listUrl = GalleryConfig.INSTANCE.getListUrl();
            if (listUrl.isBlank()
                && !(activity instanceof LoginActivity)
                && !(activity instanceof StepActivity)
                && !(activity instanceof LanguageActivity)) {
                    pendingRestart = true;
                    relaunchApp(activity);
                    // counted like any started activity, as onActivityStopped uncounts it
                    startedCount += 1;
                    return;
                }
        }
        currentActivity = activity;
        startedCount += 1;
        // Example: MainActivity starts with the count at 0 and pendingRestart now false, so the
        // count becomes 1 and this branch runs; a second activity starting on top makes the count
        // 2 and skips it.
        if (startedCount == 1 && !pendingRestart) {
            // 应用前台
            GalleryConfig config = GalleryConfig.INSTANCE;
            // The ad is requested only when no full-screen ad is already showing, thumb mode is on
            // and no cover is showing.
            if (!config.isFullScreenAdShowing()
                    && (config.isThumbMode()
                    && !config.getShowCover())) {
                Logger.log(TextHelper.decodeText("", "")
                        );
                AppOpenAdManager.getInstance().showAd(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onResult((String) result);
                    }

                    @Override
                    public void onFailure(Object error) {
                        onError((String) error);
                    }

                    public void onResult(String result) {

                    }

                    public void onError(String result) {

                    }
                });
            }
            // While a cover shows, each foreground event clears the watermarked flag.
            if (config.getShowCover()) {
                config.setWatermarked(false);
            }
        }

        Logger.log(TAG, TextHelper.decodeText("", "") + name);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Runs for every stop, including the activity counted just before a relaunch, so starts
        // and stops stay balanced.
        startedCount -= 1;
    }

}
