/*
 * Receives the outcome of a fetch: a GaidResult on success, or a message on failure.
 */
package app.gaid;

/**
 * Receives the result of a GAID fetch.
 */
public interface GaidCallback {
    void onSuccess(GaidResult result);

    void onFailure(String message);
}
