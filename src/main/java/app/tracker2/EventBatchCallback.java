/*
 * Lets a caller learn whether a batch succeeded, or failed with a code and message.
 */
package app.tracker2;

public interface EventBatchCallback {
    void onSuccess(EventBatch batch);

    void onFailure(EventBatch batch, int code, String msg);
}
