/*
 * Subclasses supply the five steps, and process calls them in the order onStart, trackEvent,
 * dispatch, onFinish. bindEvent and markReady serve events that wait on an EventDependencies gate.
 * markReady is static and reaches the event reporter through the core's event sender.
 */
package app.autotrack;

import app.tracker2.EventSink;

/**
 * A stage an event goes through: started, filled (trackEvent, which may drop the event by returning
 * null), dispatched to its sink, finished. process runs the whole sequence.
 */
public abstract class TrackerStage {

    public abstract int priority();

    public abstract void onStart(SolarEngineEvent event);

    public abstract SolarEngineEvent trackEvent(SolarEngineEvent event);

    public abstract void dispatch(SolarEngineEvent event);

    public abstract void onFinish(SolarEngineEvent event);

    /**
     * Binds the event to its gate: once the gate is ready, its parts are applied to the event, the
     * event becomes ready (status 1) and its sink hears of the update.
     */
    public void bindEvent(SolarEngineEvent event) {
        EventDependencies dependencies = event.getDependencies();
        if (dependencies == null) {
            // An event with no gate is made ready at once, on the calling thread.
            markReady(event);
            return;
        }
        // The listener tag is the event id, or the identity hash when the id is null. Two events
        // with the same id on one gate therefore replace each other's listener.
        dependencies.setOnReady(event.getEventId() == null ? String.valueOf(event.hashCode()) : event.getEventId(),
                map -> markReady(event));
    }

    private static void markReady(SolarEngineEvent event) {
        if (event.getDependencies() != null) {
            // The parts are applied before the ready flag is set, so the reporter sees the filled
            // properties.
            event.getDependencies().apply(event);
        }
        event.setReady(true);
        event.setStatus(1);
        EventSink sink = SolarEngineCore.getInstance().getEventSender();
        // Without an event sink, the event is still marked ready, but no reporter hears of it.
        if (sink != null) {
            sink.getTrackManager().getEventReporter().onEventUpdated(event);
        }
    }

    public void process(SolarEngineEvent event) {
        if (event == null) {
            return;
        }
        onStart(event);
        SolarEngineEvent tracked = trackEvent(event);
        if (tracked != null) {
            dispatch(tracked);
        }
        // onFinish gets the original event, even when trackEvent returned null or a different
        // object.
        onFinish(event);
    }
}
