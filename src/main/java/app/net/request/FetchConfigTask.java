/*
 * Runnable that carries a service, config name and callback so a fetch can run later on an
 * executor; run passes all three to RemoteConfigService.requestConfig.
 */
package app.net.request;

import remoteconfig.ResultCallback;

/**
 * 配置服务请求任务
 */
public final class FetchConfigTask implements Runnable {
    public final String configName;
    public final RemoteConfigService owner;
    public final ResultCallback callback;

    public FetchConfigTask(RemoteConfigService remoteConfigService, String configName, ResultCallback callback){
        owner = remoteConfigService;
        this.configName = configName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RemoteConfigService.requestConfig(owner,configName,callback);
    }
}
