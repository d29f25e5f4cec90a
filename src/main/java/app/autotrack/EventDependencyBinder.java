package app.autotrack;

import app.tracker2.EventSink;

/**
 * Wraps an event's tracker stage and binds the event to its gate: once the gate is ready, its parts
 * are applied to the event, the event becomes ready (status 1) and its sink hears of the update.
 */
public class EventDependencyBinder extends TrackerStage {
    public final TrackerStage stage;

    public EventDependencyBinder(TrackerStage stage) {
        this.stage = stage;
    }

    public void bindEvent(SolarEngineEvent event) {
        EventDependencies dependencies = event.getConfig();
        if (dependencies == null) {
            markReady(event);
            return;
        }
        dependencies.setOnReady(event.getEventId() == null ? String.valueOf(event.hashCode()) : event.getEventId(),
                map -> markReady(event));
    }

    private void markReady(SolarEngineEvent event) {
        if (event.getConfig() != null) {
            event.getConfig().apply(event);
        }
        event.setReady(true);
        event.setStatus(1);
        EventSink sink = SolarEngineCore.getInstance().getEventTask();
        if (sink != null) {
            sink.getTrackingManager().getEventReporter().onEventUpdated(event);
        }
    }

    @Override
    public int priority() {
        return stage == null ? 2 : stage.priority();
    }

    @Override
    public void onStart(SolarEngineEvent event) {
        if (stage != null) {
            stage.onStart(event);
        }
    }

    @Override
    public SolarEngineEvent trackEvent(SolarEngineEvent event) {
        return stage == null ? event : stage.trackEvent(event);
    }

    @Override
    public void dispatch(SolarEngineEvent event) {
        if (stage != null) {
            stage.dispatch(event);
        }
    }

    @Override
    public void onFinish(SolarEngineEvent event) {
        if (stage != null) {
            stage.onFinish(event);
        }
    }
}
