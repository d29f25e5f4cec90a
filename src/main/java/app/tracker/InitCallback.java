/*
 * Its one method receives the finished start's result text.
 */
package app.tracker;

/** Called once an SDK start has completed. */
public interface InitCallback {
    void onComplete(String result);
}
