/*
 * Builds a config entry for a requested name from the default config held by the shared session,
 * through one shared instance. findInfo returns null when no defaults are set or when the name is
 * absent.
 */
package configsource;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;

import org.json.JSONObject;

import remoteconfig.RemoteConfigSession;

/**
 * The local default configs: a value the app gave for a name, when the server gave none.
 */
public final class RemoteConfigSource {
    private static final RemoteConfigSource INSTANCE = new RemoteConfigSource();

    public static RemoteConfigSource getInstance() {
        return INSTANCE;
    }

    public RemoteConfigInfo findInfo(String name) {
        JSONObject defaults = RemoteConfigSession.getInstance().getDefaultConfig();
        if (defaults == null || !defaults.has(name)) {
            return null;
        }
        RemoteConfigInfo info = new RemoteConfigInfo();
        info.name = name;
        // opt keeps the stored JSON type, such as a number or a nested object, rather than turning
        // it into text.
        info.value = defaults.opt(name);
        info.data_status = 1;
        return info;
    }
}
