/*
 * A generic callback whose success and failure methods both take a value of the same type T.
 */
package callback;

/** The result of an ad or request: onSuccess with its value, or onFailure with what went wrong. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(T error);
}
