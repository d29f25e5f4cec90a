/*
 * Moves each outcome off the calling thread by queuing the request's deliverResponse or
 * deliverError call on the injected executor. Delivery order and threading follow that executor.
 */
package request;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import java.util.concurrent.ExecutorService;

/**
 * Hands parsed responses and errors to their request's listeners on the response threads.
 */
public class ResponseDelivery {
    /**
     * Supplied by the caller, so the caller decides how many listener threads run and how queued
     * deliveries are ordered.
     */
    public final ExecutorService executor;

    public ResponseDelivery(ExecutorService executor) {
        this.executor = executor;
    }

    public void postResponse(Request request, Object result) {
        // Returns before the listener runs. The result travels captured in the task.
        executor.execute(() -> request.deliverResponse(result));
    }

    public void postError(Request request, VolleyError error) {
        executor.execute(() -> request.deliverError(error));
    }
}
