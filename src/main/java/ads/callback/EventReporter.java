package ads.callback;

import com.reyun.solar.engine.AdType;

import org.json.JSONObject;

public interface EventReporter {

    void reportEvent(String eventName, JSONObject eventParams);

    void reportAdLoad(String adFormat, String adSource, int adW, JSONObject adInfo);

    void reportAdShow(AdType adType, String adFormat, String adSource, JSONObject adInfo);

    void reportAdError(String adSource, String adFormat, int errorType, JSONObject adInfo);

    void reportAdReward(int rewardType, int rewardAmount, String rewardItem, int rewardResult, JSONObject rewardInfo);

    void reportAdClick(String adFormat, String adSource, int adW, JSONObject adInfo);

    void reportAdClose(AdType adType, String adFormat, String adSource, JSONObject adInfo);

    void reportAdRequest(int adW, String adFormat, int actualTags, JSONObject adInfo);

    void reportAdFill(AdType adType, String adFormat, String adSource, String errorType, JSONObject adInfo);
}
