/*
 * BasicNetwork uses getCurrentTimeout only when the stack's own timeout is not positive.
 */
package network.base;

import com.reyun.solar.engine.network.VolleyError;

/**
 * A request's own retry policy: the timeout of the next try, and whether a failed try may be
 * repeated (retry throws the error once the tries are used up).
 */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(VolleyError error) throws VolleyError;
}
