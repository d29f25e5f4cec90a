/*
 * Wraps the analytics SDK singleton behind one shared instance. start builds a default config with
 * an attribution listener, then runs the basic initialize and then the full initialize with the
 * app key. enqueue converts each ad revenue record into an impression model and tracks it.
 * Attribution errors only reach the log.
 */
package report;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import AdLogger.Logger;
import app.ads.AdImpressionEventModel;
import app.config.AttributionListener;
import app.config.SolarEngineConfig;
import app.config.SolarEngineSdk;
import app.logging.AdRequestInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts the analytics SDK and hands it the paid ad impressions. The caller hears the attribution
 * that the SDK receives, as text.
 */
public final class ReportQueue {
    private static final String TAG = "ReportQueue";
    private static final ReportQueue INSTANCE = new ReportQueue();

    private ReportQueue() {
    }

    public static ReportQueue getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, String appKey, String accountId, String secret,
            Function1<? super String, Unit> callback) {
        Logger.log(TAG, "start appKey=" + appKey + " accountId=" + accountId);
        // Only the application context is passed on, so the activity itself is never handed to the
        // SDK.
        Context context = activity.getApplicationContext();
        SolarEngineConfig config = new SolarEngineConfig.Builder().build();
        config.setAttributionListener(new AttributionListener() {
            @Override
            public void onAttributionReceived(JSONObject attribution) {
                // The attribution JSON is passed as its compact string form, on whatever thread
                // the SDK uses for the callback.
                callback.invoke(attribution.toString());
            }

            @Override
            public void onAttributionError(int code) {
                Logger.log(TAG, "attribution failed: " + code);
            }
        });
        SolarEngineSdk.getInstance().initializeBasic(context, appKey);
        SolarEngineSdk.getInstance().initialize(context, appKey, config,
                code -> Logger.log(TAG, "initialized: " + code));
    }

    /** A paid impression: its revenue (USD per impression) becomes the SDK's eCPM. */
    public void enqueue(AdRequestInfo info) {
        AdImpressionEventModel impression = new AdImpressionEventModel();
        impression.adNetworkPlatform = info.getNetworkName();
        impression.adType = info.getAdType();
        impression.adNetworkAppId = info.getAdUnitId();
        impression.adNetworkPlacementId = info.getNetworkPlacement();
        // Revenue per impression times 1000 is revenue per thousand impressions; for example,
        // 0.002 USD becomes an eCPM of 2.0.
        impression.ecpm = info.getRevenue() * 1000.0;
        impression.currencyType = "USD";
        SolarEngineSdk.getInstance().trackAdImpression(impression);
    }
}
