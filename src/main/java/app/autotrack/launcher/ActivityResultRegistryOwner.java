package app.autotrack.launcher;

/**
 * Supplies the BundleHelper used as this owner's activity-result registry.
 */
public interface ActivityResultRegistryOwner {
	androidx.activity.result.ActivityResultRegistry getActivityResultRegistry();
}
