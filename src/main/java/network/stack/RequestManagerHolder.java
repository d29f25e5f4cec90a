/*
 * Lazily builds three process-wide request managers, each with its own response pool, and keeps
 * them in static fields. The getters synchronize on the class, so concurrent first calls to one
 * getter still yield a single instance. createManager is not synchronized and returns a fresh,
 * started manager on every call.
 */
package network.stack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import request.RequestManager;
import request.ResponseDelivery;

/**
 * 请求管理器持有者，按需创建并缓存共享的请求管理器实例
 */
public abstract class RequestManagerHolder {

    public static RequestManager defaultManager;
    public static RequestManager fallbackManager;
    public static RequestManager secondaryManager;

    /**
     * Creates its manager on the first call, then keeps returning that same instance.
     */
    public static synchronized RequestManager getDefaultManager(){
        if (defaultManager != null) {
            return defaultManager;
        }
        defaultManager = createManager();
        return defaultManager;
    }

    /**
     * A separate instance from the default and fallback managers, with its own thread pool.
     */
    public static synchronized RequestManager getSecondaryManager() {
        if (secondaryManager != null) {
            return secondaryManager;
        }
        secondaryManager = createManager();
        return secondaryManager;
    }

    /**
     * Follows the same lazy pattern as the other getters; its manager is separate from the default
     * and secondary ones.
     */
    public static synchronized RequestManager getFallbackManager() {
        if (fallbackManager != null) {
            return fallbackManager;
        }
        fallbackManager = createManager();
        return fallbackManager;
    }

    /**
     * Every call builds a new, already started manager with its own cached thread pool. Its
     * responses are delivered on threads named solar_engine_response_thread.
     */
    public static RequestManager createManager() {
        // 创建响应线程池
        final ExecutorService workerExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // All pool threads share this one name. The cached pool creates threads on demand
                // and reuses idle ones.
                return new Thread(r, "solar_engine_response_thread");
            }
        });

        // The DefaultRetryPolicy() here gives 2500 ms, one retry and a backoff of 1 to requests
        // that have no policy of their own.
        final RequestManager manager = new RequestManager(
                new DefaultRetryPolicy(),
                new BasicNetwork(new HurlStack()),
                5,
                new ResponseDelivery(workerExecutor)
        );
        // start is called before returning, so createManager never hands out an unstarted manager.
        manager.start();
        return manager;
    }

}
