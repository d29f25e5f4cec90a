package network.callback;

import androidx.work.luUulLllU11UUU1u_2;

/**
 * Receives a request outcome: either a failure message, or a code with its data.
 */
public interface NetworkCallback {
    void onFailure(String msg);
    void onResult(String code, luUulLllU11UUU1u_2 data);
}
