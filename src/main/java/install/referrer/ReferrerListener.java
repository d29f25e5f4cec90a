/*
 * onGetFailed receives text; for setup failures, that text includes the response code.
 */
package install.referrer;

/**
 * Receives the Google Play install referrer, or why it could not be read.
 */
public interface ReferrerListener {
    void onGetFailed(String message);

    void onGetSuccess(ReferrerInfo info);
}
