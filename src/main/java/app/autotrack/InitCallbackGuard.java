/*
 * Wraps an initialization callback so that later onResult calls are ignored once a result has been
 * passed on, and an exception from the delegate is logged, not rethrown.
 */
package app.autotrack;

import app.config.InitializationCallback;
import app.threads.SdkLogger;

public class InitCallbackGuard implements InitializationCallback {

    public volatile boolean invoked = false;
    public final InitializationCallback delegate;

    /**
     * 构造方法
     */
    public InitCallbackGuard(InitializationCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * 初始化完成后的回调
     */
    @Override
    public void onResult(int result) {
        if (null == this.delegate || this.invoked) {
            return;
        }
        // The flag is set before the delegate runs, so an onResult call made from inside the
        // delegate returns early; with a null delegate the flag never changes.
        this.invoked = true;
        try {
            this.delegate.onResult(result);
        } catch (Exception throwable) {
            SdkLogger.logThrowable(
                    "Init", "Error in onInitializationCompleted", throwable);
        }
    }
}
