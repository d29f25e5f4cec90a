// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.core.EventProperty (the SDK is not
// served): a named set of properties.
package com.reyun.solar.engine.core;

import org.json.JSONObject;

public class EventProperty {
    public final String name;
    public final JSONObject properties = new JSONObject();

    public EventProperty(String name) {
        this.name = name;
    }
}
