/*
 * Contract for a partner SDK reporter, with one method per ad lifecycle stage plus a generic
 * event. Every method takes a JSONObject of custom properties as its last argument.
 */
package ads.callback;

import com.reyun.solar.engine.AdType;

import org.json.JSONObject;

/** A partner SDK's reporter; each parameter is the event property of that name that PartnerManager hands on. */
public interface EventReporter {

    void reportEvent(String ectypeName, JSONObject customProperties);

    void reportAdLoad(String ectypeName, String result, int duration, JSONObject customProperties);

    /**
     * AdType comes from the com.reyun.solar.engine library, so every implementation depends on
     * that SDK.
     */
    void reportAdShow(AdType adType, String adPositionType, String adPosition, JSONObject customProperties);

    void reportAdError(String coinType, String method, int coinNum, JSONObject customProperties);

    void reportAdReward(int beforeUpgrade, int getExp, String method, int afterUpgrade, JSONObject customProperties);

    void reportAdClick(String coinType, String method, int coinNum, JSONObject customProperties);

    void reportAdClose(AdType adType, String adPositionType, String adPosition, JSONObject customProperties);

    void reportAdRequest(int level, String coinType, int coinLeft, JSONObject customProperties);

    void reportAdFill(AdType adType, String adPositionType, String adPosition, String result, JSONObject customProperties);
}
