/*
 * Adapts TrackerStage for subclasses that only supply a track type and a fill step. priority
 * reuses the track type, start and finish do nothing, and dispatch forwards to the core's event
 * sender.
 */
package app.autotrack;

/**
 * A tracker stage named by its track type: track fills the event, and the event then goes to the
 * event sink like any other.
 */
public abstract class BaseTracker extends TrackerStage {

    public abstract int getTrackType();

    public abstract SolarEngineEvent track(SolarEngineEvent event);

    @Override
    public int priority() {
        return getTrackType();
    }

    @Override
    public void onStart(SolarEngineEvent event) {
    }

    @Override
    public SolarEngineEvent trackEvent(SolarEngineEvent event) {
        return track(event);
    }

    @Override
    public void dispatch(SolarEngineEvent event) {
        // While the core has no event sender, the event is dropped without an error.
        if (SolarEngineCore.getInstance().getEventSender() != null) {
            SolarEngineCore.getInstance().getEventSender().send(event);
        }
    }

    @Override
    public void onFinish(SolarEngineEvent event) {
    }
}
