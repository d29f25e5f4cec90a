/*
 * Each of the three EventHandler calls passes the same event straight to the processor given at
 * construction, with no filtering or thread change, so the processor alone decides what happens.
 */
package app.tracker2;

import app.autotrack.SolarEngineEvent;

/**
 * Hands a sink's events to its processor.
 */
public class DefaultEventHandler implements EventHandler {
    public final EventProcessor processor;

    public DefaultEventHandler(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void trackEvent(SolarEngineEvent event) {
        processor.trackEvent(event);
    }

    @Override
    public void onEventUpdated(SolarEngineEvent event) {
        processor.onEventUpdated(event);
    }

    @Override
    public void onEventDropped(SolarEngineEvent event) {
        processor.onEventDropped(event);
    }
}
