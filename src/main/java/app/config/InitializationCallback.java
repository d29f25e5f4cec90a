package app.config;

public interface InitializationCallback {
    /**
     * Passed from initialize through to SolarEngineCore.initSdk with the config.
     */
    void onResult(int result);
}
