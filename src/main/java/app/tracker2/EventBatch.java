/*
 * Wraps a list in a public final field; getItems returns that list, typed as event table entries.
 */
package app.tracker2;

import java.util.List;

public class EventBatch {
    public final List items;

    public EventBatch(List items) {
        this.items = items;
    }

    public List<com.reyun.solar.engine.report.SolarEngineEventTable> getItems() {
        return items;
    }
}
