/*
 * Supplies ad unit IDs by reading them straight from the given AdInfo and logs under NAME; its
 * single instance is built when the holder class first loads, on the first getInstance call.
 */
package ads.mediation;

import adconfig.AdInfo;
import app.gallery.TextHelper;

/**
 * 广告单元提供者
 * 从 AdInfo 中获取广告单元ID
 */
public class AdUnitProvider extends AdUnitBase {
    public static final String NAME = TextHelper.decodeText("",
            "");

    abstract static class InstanceHolder {
        private static final AdUnitProvider INSTANCE = new AdUnitProvider();

        static AdUnitProvider getInstance() {
            return INSTANCE;
        }
    }

    public static AdUnitProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 直接从 AdInfo 获取广告单元ID
     * @param adInfo 广告信息对象
     * @return 广告单元ID
     */
    @Override
    public String resolveAdUnitId(AdInfo adInfo) {
        // Returns the ID as stored, without checking it; a null adInfo throws
        // NullPointerException.
        return adInfo.getAdUnitId();
    }

    /**
     * 获取日志标签
     */
    @Override
    public String getLogTag() {
        return NAME;
    }
}
