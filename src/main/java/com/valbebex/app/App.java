/*
 * Sets up process-wide state when the application starts. It stores itself as a static singleton,
 * sets logging's debug mode from ConfigStore, and then initializes the helper services one after
 * another. A process lifecycle observer keeps inForeground current as the whole app moves between
 * foreground and background, and an ActivityTracker is registered for activity lifecycle
 * callbacks. Other code reaches this state through getInstance, which returns null until onCreate
 * has run.
 */
package com.valbebex.app;

import app.oaid.OaidHelper;

import app.session.SessionIdProvider;

import AdLogger.Logger;

import app.gallery.ActivityTracker;
import app.gallery.ConfigStore;
import app.gallery.TextHelper;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.network.client.KeyValueStore;
import app.network.client.PlayerCache;
import app.network.client.ToastHelper;

@SuppressLint("UnsafeOptInUsageError")
public class App extends Application {

    public static final String APP_TAG = TextHelper.decodeText("", "");

    public static App instance;

    /**
     * Starts false and is set by the observer below when the process reaches the started or
     * stopped state.
     */
    public boolean inForeground = false;

    public ActivityTracker activityTracker;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any helper is initialized, so getInstance is non-null for the rest of
        // startup.
        instance = this;
        // Debug mode is applied before the first log call, so that call already follows it.
        Logger.setDebug(ConfigStore.isDebug());
        Logger.log(APP_TAG, TextHelper.decodeText("", ""));

        OaidHelper.init(this);

        // 初始化 Toast 帮助类
        ToastHelper.init(this);

        // 初始化 Session ID
        SessionIdProvider.init(this);

        // 初始化 key-value
        KeyValueStore.INSTANCE.init(this);

        PlayerCache.INSTANCE.initCache(this);

        // 监听前后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                inForeground = true;

                Logger.log(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                inForeground = false;
                Logger.logEvent(TextHelper.decodeText("", ""), TextHelper.decodeText("", ""));
            }
        });

        // 注册 Activity 生命周期回调以跟踪活动的 Activity
        registerActivityLifecycleCallbacks(activityTracker = new ActivityTracker());
    }
}
