/*
 * Wraps a scheduled executor with one named thread, so delayed tasks run one at a time, in order
 * of their due time.
 */
package scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A single named thread that runs submitted tasks after a delay.
 */
public class SingleThreadScheduler {
    public final ScheduledExecutorService executor;

    public SingleThreadScheduler(String threadName, boolean daemon) {
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, threadName);
            // With true, this thread does not keep the JVM from exiting.
            thread.setDaemon(daemon);
            return thread;
        });
    }

    /**
     * The delay is in milliseconds. Zero or a negative delay runs the task as soon as the thread
     * is free. The Future yields the callable's result or its exception.
     */
    public Future submit(Callable callable, long delayMs) {
        return executor.schedule(callable, delayMs, TimeUnit.MILLISECONDS);
    }
}
