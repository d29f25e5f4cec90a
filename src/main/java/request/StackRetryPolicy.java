/*
 * The contract a stack's budget implements: retry either returns, allowing another try, or throws
 * to stop. The two getters report the budget and how much of it is used.
 */
package request;

import com.reyun.solar.engine.network.VolleyError;

/**
 * A network stack's retry budget: retry counts one error and throws it once the budget is spent.
 */
public interface StackRetryPolicy {
    void retry(VolleyError error) throws VolleyError;

    int getMaxRetryCount();

    int getCurrentRetryCount();
}
