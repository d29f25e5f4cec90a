/*
 * Ties a pipeline name to its TrackManager. The constructor gives the manager the context and
 * config, createSink also starts it, and send and flush hand work to the manager's handler and
 * reporter.
 */
package app.tracker2;

import android.content.Context;

import app.autotrack.SolarEngineEvent;

/**
 * One named event pipeline ("se_event", "se_log"): its events are stored in its own database and
 * reported in batches by its TrackManager, which starts with the sink.
 */
public class EventSink {
    public final String name;
    public final TrackManager trackManager;

    public EventSink(String name, Context context, TrackConfig config) {
        this.name = name;
        this.trackManager = new TrackManager(name, this);
        trackManager.setContext(context);
        trackManager.setConfig(config);
    }

    public static EventSink createSink(String name, Context context, TrackConfig config) {
        EventSink sink = new EventSink(name, context, config);
        // start runs only after the constructor has set the context and config. A sink made with
        // the constructor alone is never started by this class.
        sink.trackManager.start();
        return sink;
    }

    public void send(SolarEngineEvent event) {
        trackManager.getEventHandler().trackEvent(event);
    }

    public void flush() {
        trackManager.getEventReporter().flush();
    }

    public TrackManager getTrackManager() {
        return trackManager;
    }
}
