/*
 * Batches tracked analytics events for upload and follows each batch to its result. New or updated
 * events pass through onEventAdded and onEventUpdated into checkAndReport. That method calls
 * startReport when the event is waiting and ready and the counter has reached the bulk size, or
 * the event is high priority, or it is not storable. startReport picks rows, marks them in flight
 * in reportedEventIds, lowers eventCount and hands the batch to reportBatch on the report
 * executor. ReportResultCallback then deletes sent rows or saves failed ones with a new status,
 * and a dedicated handler thread carries the timed messages that start() posts and the lifecycle
 * calls cancel or repost.
 */
package app.tracker2;

import app.threads.NetworkChecker;
import app.threads.SdkLogger;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.reyun.solar.engine.report.SolarEngineEventTable;
import com.reyun.solar.engine.utils.TrackerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

import app.autotrack.Dependency;
import app.autotrack.EventDependencies;
import app.autotrack.EventDependencyBinder;
import app.autotrack.SolarEngineCore;
import app.autotrack.SolarEngineEvent;

public class ReportManager {
    public final TrackManager trackManager;
    public final EventDatabase storage;
    public final ReportHandler handler;
    /**
     * Counts stored events waiting to be sent. It rises when a storable event is added or a noted
     * event reaches status 1, falls by each storage batch size in startReport, and rises again for
     * each failed row that may be retried.
     */
    public final AtomicInteger eventCount = new AtomicInteger(0);
    /**
     * Bulk threshold: once eventCount reaches it, any waiting, ready event that is not yet loaded
     * triggers a storage batch.
     */
    public final int maxReportEventSize;
    /**
     * Delay before message 1001 is posted again; every startReport restarts it.
     */
    public final int reportTimeoutMs;
    public final int maxRetryCount;
    public final int restoreDelayMs = 120000;
    /**
     * Volatile so a change made by onAppBackground or onAppForeground is seen by startReport and
     * flushAndScheduleRestore on any thread.
     */
    public volatile boolean inBackground = false;

    /**
     * Ids of events that arrived with status 0. They are not counted until onEventUpdated sees
     * them at status 1 and removes them.
     */
    public final CopyOnWriteArrayList<String> noticedEventIds = new CopyOnWriteArrayList<>();
    /**
     * Ids taken into a batch and not yet answered; the success or failure callback removes them
     * item by item.
     */
    public final CopyOnWriteArrayList<String> reportedEventIds = new CopyOnWriteArrayList<>();

    /**
     * Copies the bulk size, polling interval and retry limit from the TrackManager and starts a
     * dedicated HandlerThread, so every message posted through handler is handled one at a time on
     * that thread's looper.
     */
    public ReportManager(TrackManager trackManager) {
        this.storage = trackManager.getEventDatabase();
        this.maxReportEventSize = trackManager.getBulkSize();
        this.reportTimeoutMs = trackManager.getPollingInterval();
        this.maxRetryCount = trackManager.getConfig().maxRetryCount;
        this.trackManager = trackManager;
        HandlerThread reportThread = new HandlerThread("ReportManager");
        reportThread.start();
        this.handler = new ReportHandler(reportThread.getLooper(), this);
    }

    public void initAsync() {
        trackManager.getExecutors().execute(this::initEventCount);
    }

    /**
     * Adds the stored row count to whatever the counter already holds, so increments made before
     * this task runs are not lost.
     */
    private void initEventCount() {
        int count = storage.countEvents();
        eventCount.addAndGet(count);
        SdkLogger.logDebug("ReportManager", "init report manager and current count is " + eventCount.get());
    }

    public void start() {
        SdkLogger.logDebug("ReportManager", "start with timeout = " + reportTimeoutMs + " ms, " +
                "maxReportEventSize = " + maxReportEventSize + ", maxRetryCount = " + maxRetryCount);
        // 1000 and 1003 run at once; 1003 queues 1002 after restoreDelayMs (120000 ms, two
        // minutes). 1001 follows after reportTimeoutMs.
        handler.sendEmptyMessage(1000);
        handler.sendEmptyMessage(1003);
        handler.sendEmptyMessageDelayed(1001, reportTimeoutMs);
    }

    /**
     * Goes straight to startReport with no trigger, skipping the gates in checkAndReport and the
     * already-reporting check, so it reads a plain storage batch.
     */
    public void flush() {
        startReport(null);
    }

    public void restoreEventsAsync() {
        trackManager.getExecutors().execute(this::restoreEvents);
    }

    /**
     * For each stored event, wraps the event's current tracker in an EventDependencyBinder and
     * binds the event to that wrapper.
     */
    private void restoreEvents() {
        List<SolarEngineEventTable> restored = storage.loadAllEvents();
        if (restored == null || restored.isEmpty()) {
            SdkLogger.logDebug("ReportManager", "restore event table is empty");
            return;
        }
        for (SolarEngineEventTable item : restored) {
            SdkLogger.logDebug("ReportManager", "restore event name = " + item.getEvent().getEventName()
                    + " id = " + item.getEvent().getEventId()
                    + " status = " + item.getEvent().getStatus()
                    + " isReady = " + item.getEvent().isReady());
            SolarEngineEvent event = item.getEvent();
            event.setTracker(new EventDependencyBinder(event.getTracker()));
            event.getTracker().bindEvent(event);
        }
    }

    /**
     * In the background nothing is queued here, because onAppForeground reposts message 1002
     * itself.
     */
    public void flushAndScheduleRestore() {
        trackManager.getExecutors().execute(storage::flushPending);
        if (!inBackground) {
            handler.sendEmptyMessageDelayed(1002, restoreDelayMs);
        }
    }

    /**
     * Cancels both pending timers. While the flag is set, startReport also stops reposting 1001,
     * so the polling chain halts until the app returns to the foreground.
     */
    public void onAppBackground() {
        inBackground = true;
        handler.removeMessages(1001);
        handler.removeMessages(1002);
    }

    /**
     * Removes before posting, so repeated foreground calls leave one pending 1001 and one pending
     * 1002 instead of piling them up.
     */
    public void onAppForeground() {
        inBackground = false;
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, reportTimeoutMs);
        handler.removeMessages(1002);
        handler.sendEmptyMessageDelayed(1002, restoreDelayMs);
    }

    /**
     * Events at status 0 are only noted by id; any other storable event is counted at once.
     * Example: with a bulk size of 50 and 49 counted, a storable status-1 event lifts the counter
     * to 50, and checkAndReport may start a storage batch.
     */
    public synchronized void onEventAdded(SolarEngineEvent event) {
        if (event == null) {
            return;
        }
        int currentCount = eventCount.get();
        if (event.getStatus() == 0) {
            noticedEventIds.add(event.getEventId());
        } else if (event.isStorable()) {
            currentCount = eventCount.incrementAndGet();
        }
        SdkLogger.logDebug("ReportManager", "notice event start check report");
        checkAndReport(event, currentCount, false);
    }

    /**
     * Loaded events were already picked as a trigger in startReport, so further updates to them
     * are ignored, including the storage write.
     */
    public synchronized void onEventUpdated(SolarEngineEvent event) {
        if (event == null || event.isLoaded()) {
            return;
        }
        storage.updateEvent(event);
        String id = event.getEventId();
        if (event.getStatus() == 1) {
            int currentCount = eventCount.get();
            // remove returns true only while the id is still listed, so an event noted at status 0
            // is counted once, on its first update to status 1.
            if (noticedEventIds.remove(id)) {
                SdkLogger.logDebug("ReportManager", "update event " + event.getEventName() + " remove eventID = " + id);
                currentCount = eventCount.incrementAndGet();
            }
            SdkLogger.logDebug("ReportManager", "update event start check report");
            checkAndReport(event, currentCount, false);
        }
    }

    /**
     * checkCurrentSize appears only in the log; the count gate reads eventCount afresh. A flush,
     * non-storable or high-priority event is passed on as the trigger. When only the count gate is
     * met, null is passed and startReport reads a plain storage batch.
     */
    private synchronized void checkAndReport(SolarEngineEvent item, int checkCurrentSize, boolean isFlush) {
        boolean isCountExceeded = isCountExceeded();
        boolean isHighPriority = isHighPriority(item);
        boolean isReady = isReady(item);
        boolean isNotStorage = isNotStorage(item);
        boolean isTracked = isTracked(item);
        boolean isWaiting = isWaiting(item);
        String name = item == null ? "null" : item.getEventName();
        String status = item == null ? "null" : String.valueOf(item.getStatus());
        String id = item == null ? "null" : item.getEventId();
        StringBuilder message = describeDependencies(item);
        SdkLogger.logDebug("ReportManager", "checkAndReport event name = " + name
                + " current = " + checkCurrentSize + " checkCurrentSize = ("
                + checkCurrentSize + "/" + maxReportEventSize + ")" + " isHighPriority = " + isHighPriority
                + " isReady = " + isReady + " status = " + status + " eventID = " + id + " isTracked = " + isTracked
                + " isWaiting = " + isWaiting + " isNotStorage = " + isNotStorage
                + " isFlush = " + isFlush + " isReadyMessage = " + "\n" + message);
        // Example: with a bulk size of 50 and a counter of 50, a ready, storable priority-1 event
        // at status 1 gives startReport(null). The same event at priority 3 is passed itself and
        // gets marked loaded.
        if ((isFlush || isNotStorage || isCountExceeded || isHighPriority) && isWaiting && isReady && !isTracked) {
            startReport(isFlush || isNotStorage || isHighPriority ? item : null);
        }
    }

    /**
     * Marking the trigger loaded first makes isTracked true, so it cannot start another report
     * through checkAndReport. The 1001 delay is restarted even when the call then stops on the
     * in-flight, network or empty checks.
     */
    private synchronized void startReport(SolarEngineEvent triggerEvent) {
        if (triggerEvent != null) {
            SdkLogger.logDebug("ReportManager", "start report by event name = "
                    + triggerEvent.getEventName() + " id = " + triggerEvent.getEventId() + " limit = " + 100);
        }
        if (triggerEvent != null) {
            triggerEvent.setLoaded(true);
        }
        handler.removeMessages(1001);
        if (inBackground) {
            SdkLogger.logDebug("ReportManager", "is App In Background , report task !");
        } else {
            handler.sendEmptyMessageDelayed(1001, reportTimeoutMs);
        }
        // Status 2 or an id still in reportedEventIds means the event is in flight. A null
        // triggerEvent never matches, so flush always goes on.
        if (isAlreadyReporting(triggerEvent)) {
            SdkLogger.logDebug("ReportManager", "report event break by already reporting, eventID = "
                    + triggerEvent.getEventId() + " eventName = " + triggerEvent.getEventName());
            return;
        }
        if (!NetworkChecker.isNetworkAllowed(SolarEngineCore.getInstance().getContext())) {
            SdkLogger.logDebug("ReportManager", "report event is not allowed by 2G network or no connectivity network");
            return;
        }
        List<SolarEngineEventTable> reportingItems;
        // A non-storable trigger is sent alone, as a fresh table row with a report count of 0,
        // instead of being read from storage.
        if (triggerEvent != null && !triggerEvent.isStorable()) {
            reportingItems = new ArrayList<>();
            if (!isAlreadyReporting(triggerEvent)) {
                reportingItems.add(new SolarEngineEventTable(triggerEvent, SolarEngineCore.getInstance().getProcessName(), 0));
            }
        } else {
            // Takes at most 100 stored rows, including the triggerEvent when one is given.
            reportingItems = storage.queryEvents(isAlreadyReporting(triggerEvent) ? null : triggerEvent, 100);
        }
        if (reportingItems == null || reportingItems.isEmpty()) {
            return;
        }
        // Raising each report count before sending lets a failure compare it to maxRetryCount.
        // Status 2 and the listed id stop later calls from taking the same event again.
        for (SolarEngineEventTable item : reportingItems) {
            SolarEngineEvent event = item.getEvent();
            if (event != null && TextUtils.equals(event.getEventName(), "_appInstall")) {
                TrackerUtils.applyReadyDependencies(event);
            }
            SdkLogger.logDebug("ReportManager", "report event name = " + item.getEvent().getEventName() +
                    " id = " + item.getEvent().getEventId()
                    + " report count = " + item.getReportCount());
            item.setReportCount(item.getReportCount() + 1);
            item.getEvent().setStatus(2);
            reportedEventIds.add(item.getEvent().getEventId());
        }
        storage.markReporting(reportingItems);
        // A non-storable trigger's one-item batch never came from storage, so the counter is left
        // alone. Otherwise it drops by the batch size; for example, 30 rows taken from a count of
        // 50 leave 20.
        if (triggerEvent == null || triggerEvent.isStorable()) {
            eventCount.addAndGet(-reportingItems.size());
        }
        trackManager.getExecutors().executeReport(() -> reportBatch(reportingItems));
    }

    /**
     * Runs on the report executor. The listener is told the batch has started, the converter
     * builds the body, headers and params, and the outcome returns through ReportResultCallback.
     */
    private void reportBatch(List<SolarEngineEventTable> reportingItems) {
        trackManager.getListener().onEventReportStart(ReportEventUtils.toEventList(reportingItems));
        BatchReporter batchReporter = new BatchReporter();
        batchReporter.setListener(new ReportResultCallback(this));
        EventDataConverter converter = trackManager.getConverter();
        JSONArray body = converter.toJsonArray(reportingItems);
        // An empty body sends nothing; the batch fails, so its rows are released for a retry.
        if (body == null || body.length() == 0) {
            SdkLogger.logDebug("ReportManager", "report event body is empty");
            // The report count was already raised in startReport, so an empty body still counts
            // toward the retry limit.
            batchReporter.listener.onFailure(new EventBatch(reportingItems), 0, "report event body is empty");
            return;
        }
        batchReporter.report(
                trackManager.getRequestManager(),
                new EventBatch(reportingItems),
                converter.toHeaders(reportingItems),
                converter.toParams(reportingItems),
                body
        );
    }

    /**
     * Ignores empty ids and ids already listed, whereas onEventAdded adds ids without checking.
     */
    public synchronized void addNoticedEventId(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        SdkLogger.logDebug("ReportManager", "notice eventID = " + eventId);
        if (noticedEventIds.contains(eventId)) {
            SdkLogger.logDebug("ReportManager", "notice eventID = " + eventId + " and eventID is in list");
            return;
        }
        noticedEventIds.add(eventId);
    }

    /**
     * Receives batch outcomes and moves the storage work for both outcomes onto the executor, off
     * the thread that delivered the result.
     */
    public static class ReportResultCallback implements EventBatchCallback {

        public final ReportManager manager;

        public ReportResultCallback(ReportManager manager) {
            this.manager = manager;
        }

        private void handleSuccessBatch(EventBatch batch) {
            getStorage(manager).deleteEvents(batch.getItems());
        }

        /**
         * Example with maxRetryCount 3: a row whose report count is 3 gets status 4 and is counted
         * again, while a row at 4 gets status -1 and is not counted. Non-storable items only
         * release their id, yet saveEvents still receives the whole batch.
         */
        private void handleFailedBatch(EventBatch batch) {
            for (SolarEngineEventTable item : batch.getItems()) {
                getReportedEventIds(manager).remove(item.getEvent().getEventId());
                if (!item.getEvent().isStorable()) {
                    continue;
                }
                if (item.getReportCount() > getMaxRetryCount(manager)) {
                    item.setStatus(-1);
                } else {
                    item.setStatus(4);
                    getEventCount(manager).incrementAndGet();
                }
            }
            getStorage(manager).saveEvents(batch.getItems());
        }

        /**
         * Skips null items and events. The listener gets code 0, and the whole batch goes to
         * deleteEvents later on the executor.
         */
        @Override
        public void onSuccess(EventBatch batch) {
            SdkLogger.logDebug("ReportManager", "report onSuccess, events size = " + batch.getItems().size());
            for (SolarEngineEventTable item : batch.getItems()) {
                if (item == null || item.getEvent() == null) {
                    continue;
                }
                SdkLogger.logDebug("ReportManager", "report successfully with eventName = "
                        + item.getEvent().getEventName() + " , eventId = " + item.getEvent().getEventId()
                        + " report count = " + item.getReportCount());
            }
            for (SolarEngineEventTable item : batch.getItems()) {
                if (item == null || item.getEvent() == null) {
                    continue;
                }
                // Ids are released at once, while row deletion runs later on the storage
                // executor.
                getReportedEventIds(manager).remove(item.getEvent().getEventId());
            }
            getTrackManager(manager).getListener().onEventReportEnd(ReportEventUtils.toEventList(batch.getItems()), 0, "success");
            getTrackManager(manager).getExecutors().execute(() -> handleSuccessBatch(batch));
        }

        /**
         * The listener gets code 1 with the message, then handleFailedBatch runs on the executor.
         */
        @Override
        public void onFailure(EventBatch batch, int error, String errorMsg) {
            SdkLogger.logDebug("ReportManager", "report onFail size = " + batch.getItems().size() +
                    " ,errorCode = " + error + " ,errorMsg = " + errorMsg);
            for (SolarEngineEventTable item : batch.getItems()) {
                SdkLogger.logDebug("ReportManager", "report Failed with eventName = "
                        + item.getEvent().getEventName() + " , eventId = " + item.getEvent().getEventId()
                        + " report count = " + item.getReportCount());
            }
            getTrackManager(manager).getListener().onEventReportEnd(ReportEventUtils.toEventList(batch.getItems()), 1, errorMsg);
            getTrackManager(manager).getExecutors().execute(() -> handleFailedBatch(batch));
        }
    }

    /**
     * Priority 3 lets an event trigger a report without waiting for the counter.
     */
    private boolean isHighPriority(SolarEngineEvent item) {
        return item != null && item.getPriority() == 3;
    }

    /**
     * Reads the live counter; an equal count also qualifies, so 50 of 50 triggers.
     */
    private boolean isCountExceeded() {
        return eventCount.get() >= maxReportEventSize;
    }

    /**
     * A null event or an empty id is never treated as in flight, so flush and events without an id
     * are never stopped here.
     */
    private synchronized boolean isAlreadyReporting(SolarEngineEvent item) {
        if (item == null) {
            return false;
        }
        String id = item.getEventId();
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return item.getStatus() == 2 || reportedEventIds.contains(id);
    }

    /**
     * A null item counts as not storable, and isReady and isWaiting also accept null while
     * isTracked rejects it, so a null item passes every gate in checkAndReport.
     */
    public static boolean isNotStorage(SolarEngineEvent item) {
        return item == null || !item.isStorable();
    }

    /**
     * Builds text for the checkAndReport log only: one tab-indented line per dependency with its
     * ready flag, or a short reason when the event, proxy or map is missing or empty.
     */
    public static StringBuilder describeDependencies(SolarEngineEvent item) {
        if (item == null) {
            return new StringBuilder("event is null");
        }
        EventDependencies proxy = item.getDependencies();
        if (proxy == null) {
            return new StringBuilder("dependencyProxy is null");
        }
        StringBuilder builder = new StringBuilder();
        Map<String, Dependency> dependencies = proxy.getDependencies();
        if (dependencies == null || dependencies.isEmpty()) {
            builder.append("dependencies is null or empty");
            return builder;
        } else {
            for (Map.Entry<String, Dependency> entry : dependencies.entrySet()) {
                builder.append("\t").append("dependency name = ")
                        .append(entry.getKey()).append(" isReady = ")
                        .append(entry.getValue().isReady()).append("\n");
            }
        }
        return builder;
    }


    public static boolean isTracked(SolarEngineEvent item) {
        return item != null && item.isLoaded();
    }

    public static boolean isReady(SolarEngineEvent item) {
        return item == null || item.isReady();
    }

    public static boolean isWaiting(SolarEngineEvent item) {
        return item == null || item.getStatus() == 1;
    }

    /**
     * Static accessors through which ReportResultCallback reaches the manager's state.
     */
    public static EventDatabase getStorage(ReportManager arg) {
        return arg.storage;
    }

    public static AtomicInteger getEventCount(ReportManager arg) {
        return arg.eventCount;
    }

    public static CopyOnWriteArrayList<String> getReportedEventIds(ReportManager arg) {
        return arg.reportedEventIds;
    }

    public static TrackManager getTrackManager(ReportManager arg) {
        return arg.trackManager;
    }

    public static int getMaxRetryCount(ReportManager arg) {
        return arg.maxRetryCount;
    }
}
