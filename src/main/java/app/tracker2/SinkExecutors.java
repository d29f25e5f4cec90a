/*
 * Two single-thread executors: storage tasks run one at a time in the order they were submitted,
 * and so do report tasks, while the two queues run in parallel with each other.
 */
package app.tracker2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The two threads of an event sink: one for storage work, one for sending batches.
 */
public class SinkExecutors {
    public final ExecutorService storageExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "SE_EVENT_STORAGE"));
    public final ExecutorService reportExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "SE_EVENT_REPORT"));

    public void execute(Runnable runnable) {
        storageExecutor.execute(runnable);
    }

    public void executeReport(Runnable runnable) {
        reportExecutor.execute(runnable);
    }
}
