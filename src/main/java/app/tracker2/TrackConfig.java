package app.tracker2;

import request.RequestManager;

/**
 * An event sink's settings, under the names its reporter reads them: retryLimit is the count of
 * pending events that starts a report (the bulk size), batchSize the report timer in milliseconds
 * (the polling interval), retryCount how often a row is reported before it is given up (the max
 * count). reportCallback is the request queue batches go out on, converter turns rows into the
 * request.
 */
public class TrackConfig {
    public int retryLimit = 50;
    public int batchSize = 5000;
    public int retryCount = 200;
    public RequestManager reportCallback;
    public EventReportListener listener;
    public EventProcessor processor;
    public EventDataConverter converter = new EventJsonConverter();

    public static class Builder {
        private final TrackConfig config = new TrackConfig();

        public Builder setConfig(EventProcessor processor) {
            config.processor = processor;
            return this;
        }

        public Builder setSource(RequestManager requestManager) {
            config.reportCallback = requestManager;
            return this;
        }

        public Builder setBulkSize(int bulkSize) {
            config.retryLimit = bulkSize;
            return this;
        }

        public Builder setListener(EventReportListener listener) {
            config.listener = listener;
            return this;
        }

        public Builder setPollingInterval(int intervalMs) {
            config.batchSize = intervalMs;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            config.retryCount = maxCount;
            return this;
        }

        public TrackConfig build() {
            return config;
        }
    }
}
