/*
 * Wraps a task with a label, defaulting to "unKnown" when null; an Exception from the task is
 * logged with that label instead of reaching the running thread, and a null task is skipped.
 */
package app.threads;

public class NamedRunnable implements Runnable {
    public final String name;
    public final Runnable delegate;

    public NamedRunnable(Runnable delegate, String name) {
        this.delegate = delegate;
        this.name = name == null ? "unKnown" : name;
    }

    @Override
    public void run() {
        if (delegate == null) {
            return;
        }
        try {
            delegate.run();
        }catch (Exception e){
            SdkLogger.logThrowable("Runnable", String.format("Runnable %s run exception", name),e);
        }
    }
}
