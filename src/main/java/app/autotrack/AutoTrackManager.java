/*
 * Reports page views and keeps a view-tree instrumenter attached for activities whose class has
 * the AutoTrack annotation, while the config enables auto tracking. onActivityStarted builds a
 * LayoutWatcher for the started activity and detaches any earlier one. onActivityResumed attaches
 * the watcher if it belongs to that activity and queues a page-view event on a new single-thread
 * executor. onActivityStopped detaches and clears the watcher when the stopped activity owns it.
 */
package app.autotrack;

import pagedata.PageInfo;

import trackconfig.AutoTrack;
import trackconfig.AutoTrackConfig;

import app.autotrack.listener.AutoTrackHelper;
import app.threads.ClientUtils;
import app.threads.SdkLogger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoTrackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Set by onActivityStarted and cleared by its own activity's stop; until then it can still
     * point at an earlier activity's watcher.
     */
    public LayoutWatcher layoutWatcher;

    /**
     * Dispatches a page-view event only when all five checks pass: non-null activity, auto
     * tracking on, activity tracking on, activity not ignored, and an AutoTrack annotation on its
     * class; otherwise it returns with no event.
     */
    private void trackActivity(Activity activity){
        if(
            ClientUtils.isNotNull(activity)
            && AutoTrackConfig.getInstance().isAutoTrackEnabled()
            && AutoTrackConfig.getInstance().isActivityTrackEnabled()
            && !AutoTrackConfig.getInstance().isActivityIgnored(activity)
            && ClientUtils.isNotNull(activity.getClass().getAnnotation(AutoTrack.class))
        ){
            // Build event
            PageInfo pageInfo = new PageInfo();
            pageInfo.setActivity(activity);
            SolarEngineEvent solarEngineEvent = EventBuilder.buildPageViewEvent(pageInfo,true);

            SolarEngineCore.getInstance().dispatchEvent(solarEngineEvent);
        }
    }

    /**
     * Adds no threading of its own; it runs off the main thread only because onActivityResumed
     * submits it to an executor.
     */
    private void trackActivityInBackground(Activity activity){
        trackActivity(activity);

    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        SdkLogger.logDebug("AutoTrackManager","onActivityStarted: name = " + activity.getClass().getSimpleName());
        // The watcher is gated on page tracking, while trackActivity checks activity tracking
        // instead, so either can be on without the other. The old watcher is detached before it is
        // replaced so that the earlier root view stops calling it.
        if(AutoTrackConfig.getInstance().isAutoTrackEnabled() && AutoTrackConfig.getInstance().isPageTrackEnabled() && ClientUtils.isNotNull(activity.getClass().getAnnotation(AutoTrack.class))){
            if(layoutWatcher != null){
                layoutWatcher.detach();
            }
            layoutWatcher = new LayoutWatcher(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        SdkLogger.logDebug("AutoTrackManager","onActivityResumed: name = " + activity.getClass().getSimpleName());
        // Because of the identity check, an activity that got no watcher at start, such as an
        // unannotated one, leaves another activity's watcher unattached.
        if(layoutWatcher != null && layoutWatcher.activity == activity){
            layoutWatcher.attach();
        }

        // 创建并启动一个单一的线程池
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // 将任务提交到线程池
        executorService.execute(() -> trackActivityInBackground(activity));
        // shutdown lets the one queued task finish and then ends the thread, so each resume
        // creates and discards its own worker thread.
        executorService.shutdown();


    }

    @Override
    public void onActivityPostResumed(@NonNull Activity activity) {
        // Calls the interface's default method first; the platform delivers these post-callbacks
        // only on API 29 and later.
        Application.ActivityLifecycleCallbacks.super.onActivityPostResumed(activity);
        SdkLogger.logDebug("AutoTrackManager","onActivityPostResumed: name = " + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityPostStarted(@NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostStarted(activity);
        SdkLogger.logDebug("AutoTrackManager","onActivityPostStarted: name = " + activity.getClass().getSimpleName());

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        SdkLogger.logDebug("AutoTrackManager","onActivityStopped: name = " + activity.getClass().getSimpleName());
        // The owner check matters when switching from A to B: B starts, replacing the watcher,
        // before A stops, so A's stop finds B's watcher and leaves it in place.
        if(ClientUtils.isNotNull(layoutWatcher) && layoutWatcher.activity == activity){
            layoutWatcher.detach();
            layoutWatcher = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        SdkLogger.logDebug("AutoTrackManager","onActivityDestroyed: name = " + activity.getClass().getSimpleName());
    }

    /**
     * A global-layout listener bound to one activity; rootView is looked up at construction and
     * again on every attach.
     */
    public static class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener{

        public ViewGroup rootView;
        public final Activity activity;

        public LayoutWatcher(@NonNull Activity activity){
            this.activity = activity;
            if(ClientUtils.isNotNull(activity)){
                rootView = AutoTrackHelper.getRootView(activity,true);
            }
        }

        public void attach(){
            // A resume with only a pause before it finds the listener still registered.
            detach();
            // The detach above runs on the old rootView before it is replaced, so the listener is
            // removed from the same observer it was added to.
            if(ClientUtils.isNotNull(activity)){
                rootView = AutoTrackHelper.getRootView(activity,true);
            }
            if(ClientUtils.isNotNull(rootView)){
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
        public void detach(){
            if(ClientUtils.isNotNull(rootView)){
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        @Override
        public void onGlobalLayout() {
            // Runs after every layout pass of the tree, so the tree is instrumented again each
            // time, not only once.
            if(ClientUtils.isNotNull(rootView) && ClientUtils.isNotNull(activity)){
                AutoTrackHelper.instrumentViewTree(activity,rootView);
            }
        }
    }
}
