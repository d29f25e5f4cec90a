package app.config;

public interface InitializationCallback {
    /**
     * Passed from initialize through to SolarEngineCore.init with the config.
     */
    void onResult(int result);
}
