/*
 * Runs each queued request on a fixed thread pool that is created on first use, and loops until
 * the request ends in a parsed response or a final error. add starts the pool if needed. process
 * then performs the request through the shared BasicNetwork, using the request's own retry policy
 * or the default one. On a VolleyError the stack manager and then the policy each count the
 * failure, and whichever throws ends the loop. Every outcome leaves through the ResponseDelivery,
 * so listeners run on its executor rather than inline in the loop.
 */
package request;

import app.threads.SdkLogger;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import network.base.NetworkResponse;
import network.base.RetryPolicy;
import network.stack.BasicNetwork;
import network.stack.NetworkStackManager;

/**
 * The request queue: runs each added request on one of its network threads. A failed try counts
 * against the request's stacks (NetworkStackManager.handleError, which moves to the other stack once
 * one is spent) and, when the request retries, against its retry policy; success resets the stack's
 * budget. The parsed result or the last error goes to the delivery.
 */
public class RequestManager {
    public final RetryPolicy defaultRetryPolicy;
    public final BasicNetwork network;
    public final int threadCount;
    public final ResponseDelivery delivery;
    public ExecutorService networkExecutor;

    public RequestManager(RetryPolicy defaultRetryPolicy, BasicNetwork network, int threadCount, ResponseDelivery delivery) {
        this.defaultRetryPolicy = defaultRetryPolicy;
        this.network = network;
        this.threadCount = threadCount;
        this.delivery = delivery;
    }

    public synchronized void start() {
        // Synchronized and checked, so repeated or concurrent add calls create the pool only once.
        // threadCount must be positive, or newFixedThreadPool throws IllegalArgumentException.
        if (networkExecutor != null) {
            return;
        }
        // The factory shares this counter, so each pool thread gets a distinct suffix: 1, 2, and
        // so on in creation order.
        AtomicInteger count = new AtomicInteger();
        networkExecutor = Executors.newFixedThreadPool(threadCount,
                r -> new Thread(r, "solar_engine_network_thread_" + count.incrementAndGet()));
    }

    public Request add(Request request) {
        start();
        // Returns at once. The request runs later on a pool thread, and its outcome arrives only
        // through the delivery.
        networkExecutor.execute(() -> process(request));
        return request;
    }

    private void process(Request request) {
        // Chosen once, so the retry count keeps adding up on the same policy object across every
        // try of this request.
        RetryPolicy policy = request.getRetryPolicy() != null ? request.getRetryPolicy() : defaultRetryPolicy;
        while (true) {
            // Read again on each pass. A null manager skips the stack bookkeeping, but the policy
            // still counts.
            NetworkStackManager manager = request.getStackManager();
            try {
                NetworkResponse networkResponse = network.performRequest(request, policy);
                Response response = request.parseNetworkResponse(networkResponse);
                if (manager != null) {
                    // This runs before the success check, so a response that parses but reports an
                    // error also resets the stack's budget.
                    manager.resetRetryPolicy();
                }
                if (response.isSuccess()) {
                    delivery.postResponse(request, response.result);
                } else {
                    delivery.postError(request, response.error);
                }
                return;
            } catch (VolleyError error) {
                SdkLogger.logDebug("RequestManager", "request " + request.getUrl() + " failed: " + error);
                // A request without retries fails on its first error, and neither the stack nor
                // the policy counts it.
                if (!request.isRetryEnabled()) {
                    delivery.postError(request, error);
                    return;
                }
                try {
                    // The stack manager counts first. If it throws, the policy is never consulted
                    // and the manager's error is the one delivered.
                    if (manager != null && manager.getCurrentStack() != null) {
                        manager.handleError(error);
                    }
                    // Returning normally means another try is allowed, so the loop goes round. A
                    // throw ends it.
                    policy.retry(error);
                } catch (VolleyError exhausted) {
                    // The error delivered is the one thrown by whichever counter gave up.
                    delivery.postError(request, exhausted);
                    return;
                }
            }
        }
    }
}
