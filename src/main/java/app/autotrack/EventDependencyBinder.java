/*
 * Delegates every stage step to the wrapped stage. If the wrapped stage is null, priority is 2,
 * trackEvent passes the event through unchanged, and start, dispatch and finish do nothing.
 */
package app.autotrack;

/**
 * Wraps an event's tracker stage for an event restored from storage, which is bound to its gate
 * again (TrackerStage.bindEvent).
 */
public class EventDependencyBinder extends TrackerStage {
    public final TrackerStage stage;

    public EventDependencyBinder(TrackerStage stage) {
        this.stage = stage;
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
