/*
 * onGetSuccess receives the provider's first row, mapping each column name to its string value.
 */
package install.referrer;

import org.json.JSONObject;

/**
 * Receives the Meta install referrer, or why it could not be read.
 */
public interface MetaReferrerListener {
    void onGetFailed(String message);

    void onGetSuccess(JSONObject info);
}
