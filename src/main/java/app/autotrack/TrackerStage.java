package app.autotrack;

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

    public void process(SolarEngineEvent event) {
        if (event == null) {
            return;
        }
        onStart(event);
        SolarEngineEvent tracked = trackEvent(event);
        if (tracked != null) {
            dispatch(tracked);
        }
        onFinish(event);
    }
}
