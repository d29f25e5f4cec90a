/*
 * Callback contract that receives either a failure message or a result code with Data.
 */
package network.callback;

import androidx.work.Data;

public interface NetworkCallback {
    void onFailure(String msg);
    void onResult(String code, Data data);
}
