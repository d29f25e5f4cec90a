/*
 * Reads the session's remote config on every call, so the answer follows the latest config. Having
 * no config counts as disabled.
 */
package helper;

import com.reyun.solar.engine.config.RemoteConfig;

import remoteconfig.RemoteConfigSession;

/**
 * Whether the stored server result (the receiver result) may be used: remote config is on.
 */
public final class RemoteConfigSwitch {

    public static boolean isReceiverEnabled() {
        RemoteConfig remoteConfig = RemoteConfigSession.getInstance().getRemoteConfig();
        return remoteConfig != null && remoteConfig.isEnabled();
    }
}
