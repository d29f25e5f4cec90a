package app.autotrack.launcher;

/**
 * Callback that receives a single untyped value.
 */
public interface ObjectConsumer {
	void accept(Object obj);
}
