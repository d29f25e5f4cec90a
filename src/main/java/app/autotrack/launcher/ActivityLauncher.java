package app.autotrack.launcher;

import androidx.core.app.ActivityOptionsCompat;

public abstract class ActivityLauncher {
	public abstract void unregister();

	public abstract void launchWithOptions(Object obj, ActivityOptionsCompat options);

	/**
	 * Launches with null options, so every launchWithOptions implementation must accept null
	 * options.
	 */
	public void launch(Object obj) {
		launchWithOptions(obj, null);
	}
}
