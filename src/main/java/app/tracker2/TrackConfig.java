/*
 * A sink's settings, held as public fields with defaults. The Builder writes into one instance it
 * owns and hands that instance out.
 */
package app.tracker2;

import request.RequestManager;

/**
 * An event sink's settings: bulkSize is the count of pending events that starts a report,
 * pollingIntervalMs the report timer in milliseconds, maxRetryCount how often a row is reported
 * before it is given up. requestManager is the request queue batches go out on, converter turns
 * rows into the request.
 */
public class TrackConfig {
    public int bulkSize = 50;
    public int pollingIntervalMs = 5000;
    public int maxRetryCount = 200;
    public RequestManager requestManager;
    public EventReportListener listener;
    public EventProcessor processor;
    /**
     * converter is the only field with a default object. requestManager, listener and processor
     * stay null unless set, and the Builder has no setter for converter.
     */
    public EventDataConverter converter = new EventJsonConverter();

    public static class Builder {
        private final TrackConfig config = new TrackConfig();

        public Builder setProcessor(EventProcessor processor) {
            config.processor = processor;
            return this;
        }

        public Builder setRequestManager(RequestManager requestManager) {
            config.requestManager = requestManager;
            return this;
        }

        public Builder setBulkSize(int bulkSize) {
            config.bulkSize = bulkSize;
            return this;
        }

        public Builder setListener(EventReportListener listener) {
            config.listener = listener;
            return this;
        }

        public Builder setPollingInterval(int intervalMs) {
            config.pollingIntervalMs = intervalMs;
            return this;
        }

        public Builder setMaxRetryCount(int maxRetryCount) {
            config.maxRetryCount = maxRetryCount;
            return this;
        }

        /**
         * Returns the builder's single instance rather than a copy. Two build calls give the same
         * object, and setters called after build still change it.
         */
        public TrackConfig build() {
            return config;
        }
    }
}
