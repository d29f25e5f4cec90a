package app.net.request;

import remoteconfig.ResultCallback;

/**
 * 配置服务请求任务
 */
public final class FetchConfigTask implements Runnable {
    public final String configName;
    public final RemoteConfigService owner;

    /**
     * Only the service and config name are kept; the callback argument is not stored.
     */
    public FetchConfigTask(RemoteConfigService remoteConfigService, String configName, ResultCallback callback){
        owner = remoteConfigService;
        this.configName = configName;
    }

    @Override
    public final void run() {
        // 回调不被保留，请求以空回调执行
        RemoteConfigService.requestConfig(owner,configName,null);
    }
}
