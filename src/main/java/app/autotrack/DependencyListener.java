/*
 * EventDependencies implements this to recheck its readiness when called.
 */
package app.autotrack;

/**
 * Receives the Dependency once configuration is ready.
 */
public interface DependencyListener {
	public void onConfigReady(Dependency dependency);
}
