/*
 * A callback that takes a single event name.
 */
package app.tracking;

/**
 * Listener handed to DomainNameManager's listener checks.
 */
public interface TrackerCallback {
    void onTrack(String eventName);
}
