/*
 * Keeps mutable state for each request: how many retries were asked for and the timeout for the
 * next try. Only retry changes either value, and it grows the timeout before deciding whether to
 * throw.
 */
package network.stack;

import com.reyun.solar.engine.network.VolleyError;

import network.base.RetryPolicy;

/**
 * Retry policy with a growing timeout: each retry adds timeout * backoff, and the error is thrown
 * once more than maxRetries retries were asked for. The no-argument form is the request manager's
 * default for requests without a policy of their own.
 */
public class DefaultRetryPolicy implements RetryPolicy {
    public int currentTimeoutMs;
    public int currentRetryCount;
    public final int maxRetries;
    public final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        currentRetryCount++;
        // With the defaults, the first retry makes the count 1 and the timeout 2500 + 2500 × 1 =
        // 5000 ms, then returns. A second retry makes the count 2, which is more than 1, sets the
        // timeout to 10000 and throws. The int cast truncates fractional growth.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        if (currentRetryCount > maxRetries) {
            throw error;
        }
    }
}
