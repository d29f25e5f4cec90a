/*
 * Declares an abstract class that has no fields or methods.
 */
package network.callback;

public abstract class NetworkTask {
}
