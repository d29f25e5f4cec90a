/*
 * Callbacks that route an event through a sink: it is tracked on arrival, then either updated once
 * it is ready or dropped.
 */
package app.tracker2;

import app.autotrack.SolarEngineEvent;

/**
 * Takes an event sink's events: new ones, updated ones (now ready) and dropped ones.
 */
public interface EventHandler {
    void trackEvent(SolarEngineEvent event);

    void onEventUpdated(SolarEngineEvent event);

    void onEventDropped(SolarEngineEvent event);
}
