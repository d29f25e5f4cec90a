package app.autotrack;

/**
 * Receives the Dependency once configuration is ready.
 */
public interface FirstDayListener {
	public void onConfigReady(Dependency dependency);
}
