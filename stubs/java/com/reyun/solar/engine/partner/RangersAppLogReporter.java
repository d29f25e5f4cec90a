// Plain stand-in for the ByteDance Rangers AppLog partner SDK and the reporter that its SolarEngine
// plug-in brings (neither is served; PartnerSDK names this class as the partner's info): it keeps each
// report it is handed, as "kind:name", in order.
package com.reyun.solar.engine.partner;

import ads.callback.AbstractEventReporter;

import com.reyun.solar.engine.AdType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Nothing reaches the partner SDK here: each call only appends to the static, shared reported
 * list, which this class never empties.
 */
public class RangersAppLogReporter extends AbstractEventReporter {
    public static final List<String> reported = new CopyOnWriteArrayList<>();

    @Override
    public void reportWithParams(Map adInfoMap) {
        reported.add("params:" + adInfoMap);
    }

    @Override
    public void reportEvent(String eventName, JSONObject eventParams) {
        reported.add("event:" + eventName);
    }

    @Override
    public void reportAdLoad(String adFormat, String adSource, int adW, JSONObject adInfo) {
        reported.add("adLoad:" + adSource);
    }

    @Override
    public void reportAdShow(AdType adType, String adFormat, String adSource, JSONObject adInfo) {
        reported.add("adShow:" + adSource);
    }

    @Override
    public void reportAdError(String adSource, String adFormat, int errorType, JSONObject adInfo) {
        reported.add("adError:" + adSource);
    }

    @Override
    public void reportAdReward(int rewardType, int rewardAmount, String rewardItem, int rewardResult, JSONObject rewardInfo) {
        reported.add("adReward:" + rewardItem);
    }

    @Override
    public void reportAdClick(String adFormat, String adSource, int adW, JSONObject adInfo) {
        reported.add("adClick:" + adSource);
    }

    @Override
    public void reportAdClose(AdType adType, String adFormat, String adSource, JSONObject adInfo) {
        reported.add("adClose:" + adSource);
    }

    @Override
    public void reportAdRequest(int adW, String adFormat, int actualTags, JSONObject adInfo) {
        // A request has no ad source argument, so the format names it.
        reported.add("adRequest:" + adFormat);
    }

    @Override
    public void reportAdFill(AdType adType, String adFormat, String adSource, String errorType, JSONObject adInfo) {
        reported.add("adFill:" + adSource);
    }
}
