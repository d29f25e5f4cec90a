// Stand-in for the SolarEngine SDK's RemoteConfigInfo (the SDK is not served): one remote-config
// parameter as the rule server sends it.
package com.reyun.solar.engine.remoteconfig.info;

/**
 * Plain field holder; toString shows only name, value and source.
 */
public class RemoteConfigInfo {
    public String name;
    public Object value;
    public int source;
    public String entity_id;
    public int data_status;
    public String subject_value;
    public String group_id;
    public int status;

    @Override
    public String toString() {
        return "RemoteConfigInfo{name=" + name + ", value=" + value + ", source=" + source + "}";
    }
}
