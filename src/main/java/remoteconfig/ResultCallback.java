/*
 * Generic one-method callback that receives a single result of type R.
 */
package remoteconfig;

public interface ResultCallback<R> {
    void onResult(R result);
}
