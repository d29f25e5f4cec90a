/*
 * Counts failures and throws the passed error once the count reaches the maximum; a negative
 * maximum becomes 3.
 */
package network.stack;

import com.reyun.solar.engine.network.VolleyError;

import request.StackRetryPolicy;

/**
 * 最大重试策略
 */
public class MaxRetryPolicy implements StackRetryPolicy {

    public int retryCount = 0;
    public int maxRetries;

    public MaxRetryPolicy(int maxRetries) {
        if(maxRetries < 0){
            maxRetries = 3;
        }
        this.maxRetries = maxRetries;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // With maxRetries 3, the first two calls return and the third throws; with 0, the first
        // call throws.
        retryCount++;
        if (retryCount >= maxRetries) {
            // 重试次数用尽，抛出错误
            throw error;
        }
    }

    @Override
    public int getMaxRetryCount() {
        return maxRetries;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

}
