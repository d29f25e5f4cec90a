/*
 * Callback with one method; FcmNotifier passes it a Map or a Boolean, depending on the call.
 */
package app.push;

public interface ResultCallback {
    void onResult(Object data);
}
