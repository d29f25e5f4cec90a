/*
 * Prepares the remote config cache and then asks RemoteConfigService for a fresh config. start
 * runs restoreCachedConfig first, so the cache is rebuilt before the fetch begins. When the merge
 * type is WITH_USER and the receiver switch is on, the cache is cleared and refilled from the JSON
 * result stored in shared preferences.
 */
package remoteconfig;

import app.net.request.RemoteConfigService;
import app.threads.ClientUtils;
import app.threads.SdkLogger;

import com.reyun.solar.engine.config.RemoteConfig;
import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.List;

import cache.RemoteConfigCache;
import helper.RemoteConfigSwitch;
import confighelper.RemoteConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigLoader {
    /**
     * INSTANCE is built when this holder class is first initialised, which happens on the first
     * getInstance call.
     */
    public abstract static class InstanceHolder {
        public static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();

        public static RemoteConfigLoader getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteConfigLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    public RemoteConfigLoader() {
    }

    /**
     * Clearing happens before the stored result is injected, so the cache ends up holding only
     * what that stored JSON describes. The "is_clear_rc_cache" flag is written even when no stored
     * result exists.
     */
    private void restoreCachedConfig() {
        if (RemoteConfigSession.getInstance().getRemoteConfig().getMergeType() == RemoteConfig.MergeType.WITH_USER) {
            if (RemoteConfigSwitch.isReceiverEnabled()) {
                RemoteConfigCache.getInstance().clear();

                SharedPreferenceManager.getInstance().putBoolean("is_clear_rc_cache", true);
                String reciever_result = SharedPreferenceManager.getInstance().getString("reciever_result", "");
                if (ClientUtils.isNotEmpty(reciever_result)) {
                    injectOldReceiverResult(reciever_result);
                }
            }
        }
    }

    /**
     * Null entries are dropped. A JSONException is logged and the cache stays empty, because it
     * was already cleared.
     */
    private void injectOldReceiverResult(String receiverResult) {
        try {
            // 解析JSON
            JSONObject jsonObject = new JSONObject(receiverResult);
            // 解析为List
            List<RemoteConfigInfo> infos = RemoteConfigHelper.parseInfos(jsonObject);
            // 保存到RemoteConfigCache
            if (!infos.isEmpty()) {
                for (RemoteConfigInfo info : infos) {
                    if (ClientUtils.isNotNull(info)) {
                        RemoteConfigCache.getInstance().put(info);
                    }
                }
            }
        } catch (JSONException e) {
            SdkLogger.logThrowable("RemoteConfig", "injectionOldReceiverResult Exception：", e);
        }
    }


    public void start() {
        restoreCachedConfig();
        // Called with an empty string and a null second argument.
        new RemoteConfigService().fetchConfig("", null);
    }
}
