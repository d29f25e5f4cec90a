/*
 * Looks up a remote config value by key and reports an A/B test shunt the first time a qualifying
 * value is read. getConfigValue checks RemoteConfigCache and falls back to RemoteConfigSource.
 * resolveValue returns the stored value and passes any non-null value to processInfo. processInfo
 * uses the cache's reported marks to avoid reporting the same subject, group, entity and app
 * again.
 */
package remoteconfig;

import app.threads.ClientUtils;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;

import configsource.RemoteConfigSource;
import cache.RemoteConfigCache;

import app.config.SolarEngineSdk;

public class RemoteConfigResolver {
    public abstract static class InstanceHolder {
        public static final RemoteConfigResolver INSTANCE = new RemoteConfigResolver();

        public static RemoteConfigResolver getInstance() {
            return INSTANCE;
        }
    }

    public static RemoteConfigResolver getInstance() {
        return InstanceHolder.getInstance();
    }

    public RemoteConfigResolver() {
    }

    /**
     * Returns null for an empty key or a key found in neither the cache nor the source.
     */
    public Object getConfigValue(String key) {
        // 检查参数
        if (ClientUtils.isEmpty(key)) {
            return null;
        }
        // 获取RemoteConfigInfo
        RemoteConfigInfo remoteConfig = RemoteConfigCache.getInstance().get(key);
        if (ClientUtils.isNull(remoteConfig)) {   // 缓存中为null，从配置中获取
            remoteConfig = RemoteConfigSource.getInstance().findInfo(key);
        }
        if (ClientUtils.isNull(remoteConfig)) { // 为null，直接返回
            return null;
        }
        // 解析
        return resolveValue(remoteConfig);
    }

    /**
     * The value itself is returned unchanged; processInfo only has side effects.
     */
    public Object resolveValue(RemoteConfigInfo remoteConfigInfo) {
        // 检查参数
        if (ClientUtils.isNull(remoteConfigInfo)) {
            return null;
        }

        Object value = remoteConfigInfo.value;

        if (ClientUtils.isNotNull(value)) {
            processInfo(remoteConfigInfo);
        }
        return value;
    }

    private void processInfo(RemoteConfigInfo info) {
        if (ClientUtils.isNull(info)) {
            return;
        }

        int data_status = info.data_status;
        int source = info.source;
        String subject_value = info.subject_value;
        String group_id = info.group_id;
        String entity_id = info.entity_id;
        int status = info.status;
        String appId = RemoteConfigSession.getInstance().getAppId();

        boolean containsInCache = false;
        // Reported marks are checked only when all four identifiers are non-empty; otherwise
        // containsInCache stays false.
        if (ClientUtils.isNotEmpty(subject_value) && ClientUtils.isNotEmpty(group_id)
                && ClientUtils.isNotEmpty(entity_id) && ClientUtils.isNotEmpty(appId)) {
            containsInCache = RemoteConfigCache.getInstance().isShuntReported(info.subject_value, info.group_id, info.entity_id, RemoteConfigSession.getInstance().getAppId());
        }

        // E.g. data_status 0 and source 2 with all identifiers set: the first read tracks and
        // marks, and a second read finds the mark and skips. With any identifier empty nothing is
        // marked, so every such read tracks again.
        if (data_status != 1 && !containsInCache && source == 2) {
            // 上报
            SolarEngineSdk.getInstance().trackAbTestShunt(group_id, entity_id, status);
            // 缓存
            if (ClientUtils.isNotEmpty(subject_value) && ClientUtils.isNotEmpty(group_id)
                    && ClientUtils.isNotEmpty(entity_id) && ClientUtils.isNotEmpty(appId)) {
                RemoteConfigCache.getInstance().markShuntReported(subject_value, group_id, entity_id, appId);
            }
        }
    }
}
