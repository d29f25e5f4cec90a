/*
 * Looks up the property stored for a preset event type, returning null when the map was never
 * assigned or has no entry for it.
 */
package app.autotrack;

import com.reyun.solar.engine.core.EventProperty;
import com.reyun.solar.engine.infos.PresetEventType;

import java.util.concurrent.ConcurrentHashMap;

public class EventPropertyRegistry {

    public ConcurrentHashMap<PresetEventType, EventProperty> properties;

    public EventProperty getProperty(PresetEventType event) {
        if (properties == null) {
            return null;
        }

        return this.properties.get(event);
    }
}
