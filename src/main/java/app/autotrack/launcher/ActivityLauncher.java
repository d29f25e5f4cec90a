package app.autotrack.launcher;

import androidx.core.app.Ulul1uLlUuu1uuU1l1_2;

public abstract class ActivityLauncher {
	public abstract void unregister();

	public abstract void launchWithOptions(Object obj, Ulul1uLlUuu1uuU1l1_2 options);

	/**
	 * Launches with null options, so every launchWithOptions implementation must accept null
	 * options.
	 */
	public void launch(Object obj) {
		launchWithOptions(obj, null);
	}
}
