/*
 * Keeps three lazily built static executors and submits tasks to them: each execute method first
 * calls its synchronized init, which builds the pool only once, then wraps the task in a
 * NamedRunnable so its exceptions are logged. The volatile fields let a pool built under the lock
 * be seen by callers on other threads.
 */
package app.threads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    public volatile static ThreadPoolExecutor trackerExecutor;
    public volatile static ThreadPoolExecutor logReportExecutor;
    public volatile static ThreadPoolExecutor commonExecutor;

    public static void executeCommon(Runnable task) {
        initCommonExecutor();
        commonExecutor.execute(new NamedRunnable(task, "SolarEngineCommon"));
    }

    public static synchronized void initCommonExecutor() {
        if (commonExecutor != null) {
            return;
        }

        // With no core threads and a SynchronousQueue, each task goes to an idle thread or a new
        // one, and threads idle for 60 seconds end; DiscardPolicy drops rejected tasks silently.
        commonExecutor = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60,
                TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                r -> new Thread(r, "SolarEngineCommon"),
                new ThreadPoolExecutor.DiscardPolicy()
        );
    }

    public static void executeTracker(Runnable task) {
        initTrackerExecutor();
        trackerExecutor.execute(new NamedRunnable(task, "SolarEngineTracker"));
    }

    public static void executeLogReport(Runnable task) {
        initLogReportExecutor();
        logReportExecutor.execute(new NamedRunnable(task, "SolarEngineLogReport"));
    }

    public static synchronized void initTrackerExecutor() {
        if (trackerExecutor != null) {
            return;
        }

        // With an unbounded queue, tasks beyond the two core threads wait in the queue, so the
        // maximum of 10 threads is not reached.
        trackerExecutor = new ThreadPoolExecutor(
                2,
                10,
                1000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                r -> new Thread(r, "SolarEngineTracker"),
                new ThreadPoolExecutor.DiscardPolicy()
        );
    }

    public static synchronized void initLogReportExecutor() {
        if (logReportExecutor != null) {
            return;
        }

        // One thread with an unbounded queue runs these tasks one at a time in submission order.
        logReportExecutor = new ThreadPoolExecutor(
                1,
                1,
                1000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                r -> new Thread(r, "SolarEngineTracker"),
                new ThreadPoolExecutor.DiscardPolicy()
        );
    }
}
