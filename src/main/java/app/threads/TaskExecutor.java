/*
 * A single thread named SE_TASK_EXECUTOR, made on first use, runs the tasks one at a time. tasks
 * maps each pending key to its future, and the entry is removed just before the task runs, so
 * cancel only reaches tasks that have not started. Scheduling a key that is still pending cancels
 * the earlier task.
 */
package app.threads;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Runs tasks after a delay, each under a key that can cancel it; the task is given its key.
 */
public class TaskExecutor {
    public volatile ScheduledExecutorService scheduler;
    public final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    public synchronized void start() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "SE_TASK_EXECUTOR"));
        }
    }

    public void schedule(String key, long delayMs, Consumer<String> task) {
        // Called every time, so schedule works without an explicit start.
        start();
        cancel(key);
        tasks.put(key, scheduler.schedule(() -> {
            tasks.remove(key);
            try {
                task.accept(key);
            } catch (Exception e) {
                SdkLogger.logThrowable("TaskExecutor", "task " + key + " failed", e);
            }
        }, delayMs, TimeUnit.MILLISECONDS));
    }

    public void schedule(long delayMs, Consumer<String> task) {
        // A fresh random key means no later call can replace or cancel this task through schedule.
        schedule(UUID.randomUUID().toString(), delayMs, task);
    }

    public void cancel(String key) {
        if (key == null) {
            return;
        }
        ScheduledFuture<?> future = tasks.remove(key);
        if (future != null) {
            // Passing false lets a task that has already started run to its end.
            future.cancel(false);
        }
    }
}
