/*
 * Fetches the App Set ID from Google Play services asynchronously and hands it to an
 * AppSetIdListener. fetchAppSetId checks its inputs, gets the AppSet client and its Task by
 * reflection, then attaches success, failure and cancel listeners built as dynamic proxies, all on
 * one new single-thread executor. The success path reads id and scope from the result and packs
 * them, with the elapsed time, into an AppSetIdResult. Failures at any stage, whether input
 * checks, reflection or the task itself, become onFailure messages, and the terminal task callback
 * shuts the executor down.
 */
package app.appset;

import app.threads.SdkLogger;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppSetIdUtil {

    /**
     * Listener interface for AppSetID retrieval.
     */
    public interface AppSetIdListener {
        /**
         * Runs on the private executor's thread when the task succeeds, not on the thread that
         * called fetchAppSetId.
         */
        void onSuccess(AppSetIdResult appSetId);

        /**
         * Called on the caller's thread for early check and reflection failures, and on the
         * executor thread for task failure, cancellation or errors while reading the result.
         */
        void onFailure(String errMsg);
    }

    /**
     * Data class representing an AppSetID result.
     */
    public static class AppSetIdResult {
        /**
         * These defaults show a field that was never filled; the success path overwrites all
         * three.
         */
        public String id = "";
        public int scope = -1;
        public long durationMs = -1;
    }

    /**
     * Checks if the AppSetId library is supported.
     *
     * @return true if supported, false otherwise
     */
    public static boolean isSupported() {
        // Returns true unless one of the logging calls throws; nothing else here can reach the
        // catch.
        try {
            SdkLogger.logDebug("AppSetIdUtil", "Checking if AppSetId is supported");
            SdkLogger.logDebug("AppSetIdUtil", "AppSetId is supported");
            return true;
        } catch (Exception e) {
            SdkLogger.logDebug("AppSetIdUtil", "AppSetId Library is not found: " + e.getMessage());
            return false;
        }
    }

    /**
     * Fetches the AppSetID for the given context.
     *
     * @param context  Application context
     * @param listener Listener for success/failure callbacks
     */
    public static void fetchAppSetId(Context context, final AppSetIdListener listener) {
        try {
            SdkLogger.logDebug("AppSetIdUtil", "getAppSetId invoked");
            // Each early failure notifies a non-null listener and returns before any executor is
            // created.
            if (context == null) {
                SdkLogger.logDebug("AppSetIdUtil", "getAppSetId failed: context is null");
                if (listener != null) {
                    listener.onFailure("AppSetIdUtil Context is null");
                }
                return;
            }
            if (!isSupported()) {
                SdkLogger.logDebug("AppSetIdUtil", "getAppSetId failed: AppSetIdUtil not support get appsetid");
                if (listener != null) {
                    listener.onFailure("AppSetIdUtil not support get appsetid");
                }
                return;
            }

            // Taken before getClient, so durationMs covers client creation, the task itself and
            // the hop to the executor thread; for example, start at 1000 ms and callback at 1250
            // ms gives 250.
            final long startTime = System.currentTimeMillis();

            // Get the AppSet client instance
            Object appSetClient = AppSet.class.getMethod("getClient", Context.class).invoke(null, context);

            if (appSetClient == null) {
                SdkLogger.logDebug("AppSetIdUtil", "getAppSetId failed: AppSetIdUtil getClient returned null");
                if (listener != null) {
                    listener.onFailure("AppSetIdUtil getClient returned null");
                }
                return;
            }

            // Get AppSetIdInfo from the client
            Method getAppSetIdInfoMethod = appSetClient.getClass().getMethod("getAppSetIdInfo");
            // The returned object is a Play services Task; the listeners attached below receive
            // its outcome.
            Object appSetIdInfoTask = getAppSetIdInfoMethod.invoke(appSetClient);

            if (appSetIdInfoTask == null) {
                SdkLogger.logDebug("AppSetIdUtil", "getAppSetId failed: AppSetIdUtil getAppSetIdInfo returned null");
                listener.onFailure("AppSetIdUtil getAppSetIdInfo returned null");
                return;
            }

            // Add success listener to handle the result
            Method addSuccessListenerMethod = appSetIdInfoTask.getClass().getMethod(
                    "addOnSuccessListener",
                    Executor.class,
                    OnSuccessListener.class);

            // A new single-thread executor is created on each call. onSuccess and the listener run
            // on that executor, not on the caller's thread.
            // It ends once it has run the one callback that comes.
            final Object executor = Executors.newSingleThreadExecutor();

            // The proxy implements only OnSuccessListener; any call other than onSuccess with an
            // argument does nothing and returns null.
            Object successListener = Proxy.newProxyInstance(
                    AppSetIdUtil.class.getClassLoader(),
                    new Class[]{OnSuccessListener.class},
                    (proxy, method, args) -> {
                        if ("onSuccess".equals(method.getName()) && args != null && args.length > 0) {
                            Object result = args[0];
                            try {
                                long endTime = System.currentTimeMillis();
                                long durationMs = endTime - startTime;

                                // Reflectively access methods on the result object
                                Method getIdMethod = AppSetIdInfo.class.getMethod("getId");
                                Method getScopeMethod = AppSetIdInfo.class.getMethod("getScope");

                                // If getId returns a non-String, the cast throws
                                // ClassCastException, which the catch below turns into onFailure.
                                String appsetId = (String) getIdMethod.invoke(result);
                                Object scopeResult = getScopeMethod.invoke(result);
                                // Scope falls back to 0, not the AppSetIdResult default of -1,
                                // when getScope does not return an Integer.
                                int scope = 0;
                                if (scopeResult instanceof Integer) {
                                    scope = (Integer) scopeResult;
                                }
                                SdkLogger.logDebug("AppSetIdUtil", "getAppSetId appsetId:" + appsetId + " scope:" + scope + " duration:" + durationMs);

                                AppSetIdResult appSetIdResult = new AppSetIdResult();
                                appSetIdResult.id = appsetId;
                                appSetIdResult.scope = scope;
                                appSetIdResult.durationMs = durationMs;
                                if (listener != null) {
                                    listener.onSuccess(appSetIdResult);
                                }
                            } catch (Exception e) {
                                SdkLogger.logError("AppSetIdUtil", "getAppSetId invoke AppSetIdInfo error: " + e.getMessage());
                                if (listener != null) {
                                    listener.onFailure("AppSetIdUtil getAppSetId invoke AppSetIdInfo error:" + e.getMessage());
                                }
                            }
                            ((ExecutorService) executor).shutdown();
                        }
                        return null;
                    });

            // Per the Play services Task contract, a listener added to an already completed task
            // is still scheduled, so a fast task cannot be missed.
            addSuccessListenerMethod.invoke(appSetIdInfoTask, executor, successListener);

            // A failed or cancelled task reaches the listener's onFailure.
            Object failureListener = Proxy.newProxyInstance(
                    AppSetIdUtil.class.getClassLoader(),
                    new Class[]{OnFailureListener.class, OnCanceledListener.class},
                    (proxy, method, args) -> {
                        // One proxy is registered as both failure and cancel listener, and the
                        // method name tells them apart: onFailure carries an Exception and gives
                        // "task onFailure:<message>", while onCanceled has no arguments and gives
                        // "task onCanceled".
                        if ("onFailure".equals(method.getName()) || "onCanceled".equals(method.getName())) {
                            if (listener != null) {
                                listener.onFailure("AppSetIdUtil getAppSetId task " + method.getName() + (args != null && args.length > 0 ? ":" + ((Exception) args[0]).getMessage() : ""));
                            }
                            ((ExecutorService) executor).shutdown();
                        }
                        return null;
                    });
            // All three listeners share the one executor, so at most one callback runs at a time,
            // on the same thread.
            appSetIdInfoTask.getClass().getMethod("addOnFailureListener", Executor.class, OnFailureListener.class)
                    .invoke(appSetIdInfoTask, executor, failureListener);
            appSetIdInfoTask.getClass().getMethod("addOnCanceledListener", Executor.class, OnCanceledListener.class)
                    .invoke(appSetIdInfoTask, executor, failureListener);

        } catch (Exception e) {
            // Catches reflection errors, such as a missing method or an exception thrown inside
            // getClient, and reports them on the calling thread.
            SdkLogger.logError("AppSetIdUtil", "getAppSetId error: " + e.getMessage());
            if (listener != null) {
                listener.onFailure("AppSetIdUtil getAppSetId error:" + e.getMessage());
            }
        }
    }
}
