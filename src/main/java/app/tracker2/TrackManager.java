/*
 * Wires up the tracking pipeline for one named sink. getEventHandler wraps an EventProcessor,
 * which writes to the EventDatabase and notifies the ReportManager, and start only starts that
 * reporter. The database file is named after the sink and uses one fixed table. Its helper takes
 * the context, so setContext should run before the first getEventDatabase or getEventHandler call.
 * Settings come from a default-built TrackConfig when none was set, and the getters clamp bulk
 * size and polling interval.
 */
package app.tracker2;

import app.autotrack.SolarEngineEvent;
import app.threads.SdkLogger;
import request.RequestManager;
import network.stack.RequestManagerHolder;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Holds the tracking components for one event sink and creates each on first use, so callers should
 * go through the getters rather than the fields.
 */
public class TrackManager {
    public Context context;
    public final String sinkName;
    public TrackConfig config;
    public volatile EventDatabase eventDatabase;
    public volatile ReportManager eventReporter;
    public volatile SinkExecutors executors;
    public volatile EventHandler eventHandler;
    public EventReportListener defaultListener = null;

    public TrackManager(String sinkName, EventSink eventSink) {
        this.sinkName = sinkName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getSinkName() {
        return this.sinkName;
    }

    public SinkExecutors getExecutors() {
        // Double-checked creation: the volatile field lets a second thread see the finished
        // object. The lock is the class object, shared by every TrackManager, so creation is
        // serialized across all sinks.
        if (ReportEventUtils.isNull(this.executors)) {
            synchronized (TrackManager.class) {
                if (ReportEventUtils.isNull(this.executors)) {
                    this.executors = new SinkExecutors();
                }
            }
        }

        return this.executors;
    }

    public String getDatabaseName() {
        // A sink named "ads" gives "ads.db", while a null or empty sink name gives "default.db".
        return TextUtils.isEmpty(this.getSinkName()) ? String.format("%s.db", "default") : String.format("%s.db", this.getSinkName());
    }

    public EventHandler getEventHandler() {
        if (ReportEventUtils.isNull(this.eventHandler)) {
            synchronized (TrackManager.class) {
                if (ReportEventUtils.isNull(this.eventHandler)) {
                    // Building the handler also creates the database and the reporter. Their
                    // getters take the same class lock again, which Java allows because monitors
                    // are reentrant.
                    this.eventHandler = new DefaultEventHandler(new EventProcessor(this.getEventDatabase(), this.getEventReporter()));
                }
            }
        }

        return this.eventHandler;
    }

    public String getTableName() {
        return "event_table";
    }

    public TrackConfig getConfig() {
        TrackConfig trackConfig = this.config;
        // The default config is cached so that later calls, and the requestManager write in
        // getRequestManager, all act on the same object instead of a fresh throwaway.
        if (trackConfig == null) {
            trackConfig = (new TrackConfig.Builder()).build();
            this.config = trackConfig;
        }
        return trackConfig;
    }

    public EventDatabase getEventDatabase() {
        if (ReportEventUtils.isNull(this.eventDatabase)) {
            synchronized (TrackManager.class) {
                if (ReportEventUtils.isNull(this.eventDatabase)) {
                    String tableName = this.getTableName();
                    this.eventDatabase = new EventDatabase(new EventDatabaseHelper(this.getContext(), this.getDatabaseName(), tableName), tableName, this.getListener());
                }
            }
        }

        return this.eventDatabase;
    }

    public void start() {
        try {
            // Failures from starting the reporter, including while creating it, are logged here
            // instead of reaching the caller.
            this.getEventReporter().start();
        } catch (Exception e) {
            SdkLogger.logThrowable("TrackManager", "start error", e);
        }

    }

    public int getBulkSize() {
        // Only a negative bulk size falls back to 50; for example -1 gives 50, while 0 passes
        // through unchanged.
        return this.getConfig().bulkSize < 0 ? 50 : this.getConfig().bulkSize;
    }

    public RequestManager getRequestManager() {
        if (ReportEventUtils.isNull(this.getConfig().requestManager)) {
            synchronized (TrackManager.class) {
                if (ReportEventUtils.isNull(this.getConfig().requestManager)) {
                    // The fallback is written into the current config, so a later setConfig brings
                    // in that config's own requestManager instead.
                    this.getConfig().requestManager = RequestManagerHolder.getSecondaryManager();
                }
            }
        }

        return this.getConfig().requestManager;
    }

    // Falls back to a no-op listener when the config provides none.
    public EventReportListener getListener() {
        EventReportListener listener = this.getConfig().listener;
        // The first call fixes the listener for good. A listener supplied by a later setConfig is
        // not picked up once defaultListener is set.
        if (this.defaultListener == null) {
            if (listener == null) {
                listener = new EventReportListener() {
                    @Override
                    public void onEventTrack(SolarEngineEvent event) {
                    }

                    @Override
                    public void onEventStored(SolarEngineEvent event) {
                    }

                    @Override
                    public void onEventReportStart(List events) {
                    }

                    @Override
                    public void onEventReportEnd(List events, int code, String errorMsg) {
                    }

                    @Override
                    public void onError(int errorCode, String className, String functionName, String message, Exception e) {
                    }
                };
            }

            this.defaultListener = listener;
            return listener;
        } else {
            return this.defaultListener;
        }
    }

    public EventDataConverter getConverter() {
        // Unlike the other getters, this reads the config field directly rather than through
        // getConfig, so it relies on setConfig having been called.
        return this.config.converter.send();
    }

    public int getPollingInterval() {
        // Negative intervals clamp to zero, so -500 becomes 0.
        return Math.max(this.getConfig().pollingIntervalMs, 0);
    }

    public Context getContext() {
        return this.context;
    }

    public void setConfig(TrackConfig config) {
        this.config = config;
    }

    public ReportManager getEventReporter() {
        if (ReportEventUtils.isNull(this.eventReporter)) {
            synchronized (TrackManager.class) {
                if (ReportEventUtils.isNull(this.eventReporter)) {
                    this.eventReporter = new ReportManager(this);
                }
            }
        }

        return this.eventReporter;
    }
}
