/*
 * Holds the settings response on a latch so the SDK can be checked twice: first as initialized
 * with GDPR and debug mode on over a 2G mobile link, then after the server's settings arrive.
 * Before release, no device id is recorded, the network is not allowed, domain 2 uses the debug
 * path and an ad impression stays stored. After countDown, the test waits for the network to be
 * allowed. It then expects the settings' values, debug mode and GDPR both off, the ids collected
 * and the impression sent, with nothing on the debug events route.
 */
package setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import app.ads.AdImpressionEventModel;
import app.autotrack.DomainNameManager;
import app.autotrack.SolarEngineCore;
import app.config.SdkServerTest;
import app.config.SolarEngineConfig;
import app.config.SolarEngineSdk;
import app.threads.NetworkChecker;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;

/** The server's settings, applied once they arrive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest extends SdkServerTest {

    @Test
    public void theServersSettingsAreAppliedAndLeavingGdprCollectsTheIdsAgain() throws Exception {
        onNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        // Set before the SDK starts, so any app version it reads is 1.0.0.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        CountDownLatch released = new CountDownLatch(1);
        // The route blocks the server's thread for up to 20 seconds before answering; await gives
        // up quietly after that, so the settings still go out even if countDown never comes.
        server.route(SdkRoutes.SETTINGS, (request, stub) -> {
            released.await(20, TimeUnit.SECONDS);
            return SdkRoutes.settings(request, stub);
        });
        SolarEngineSdk.getInstance().initializeBasic(app, APP_KEY);
        // Only the rule host is known yet; the events' host comes with the settings.
        SharedPreferenceManager.getInstance().putString("setting_data", new JSONObject()
                .put("ruleDomain", server.url()).put("eventPollingInterval", 2).toString());
        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        builder.isGdprArea = true;
        builder.isDebugModel = true;
        assertEquals(0, initialize(builder.build()));

        // In the GDPR area no device id is collected.
        assertEquals("", SolarEngineCore.getInstance().getGaidManager().getStatusRecord());
        assertFalse(NetworkChecker.isNetworkAllowed(app));
        assertEquals("datareceiver/receive/v1/debugApi", DomainNameManager.getInstance().getDomain(2).getPath());
        AdImpressionEventModel impression = new AdImpressionEventModel();
        impression.ecpm = 3.0;
        SolarEngineSdk.getInstance().trackAdImpression(impression);
        waitFor("impression kept while 2G reporting is off", () -> storedEvents("_appImp").size() == 1);

        released.countDown();
        // Events may go out on 2G now (the last setting applied), to the receiver's host.
        waitFor("settings applied", () -> NetworkChecker.isNetworkAllowed(app));
        // A default of -1 makes a missing attRetryLimit fail the check rather than match.
        assertEquals(3, SettingManager.getInstance().getSettingInt("attRetryLimit", -1));
        // The seeded setting_data carried no settingInterval, so a match with the served file
        // shows the stored settings were replaced by the server's.
        assertEquals(new JSONObject(server.data("sdk/settings.json")).getInt("settingInterval"),
                new JSONObject(SharedPreferenceManager.getInstance().getString("setting_data", "")).getInt("settingInterval"));
        assertEquals(server.url(), DomainNameManager.getInstance().getDomain(2).getUrl());
        // This app version is on the debug black list.
        assertFalse(SolarEngineCore.getInstance().getInitParamsObj().isDebugModel());
        assertEquals("datareceiver/receive/v1/api", DomainNameManager.getInstance().getDomain(2).getPath());
        assertFalse(SolarEngineCore.getInstance().isGdprArea());
        waitFor("device ids collected", () -> !SolarEngineCore.getInstance().getGaidManager().getStatusRecord().isEmpty());
        waitOnClock("impression sent on 2G to the receiver's host", () -> !sentEvents("_appImp").isEmpty());
        // The impression must not have gone to the debug route, since debug mode was off before it
        // was sent.
        assertTrue(server.received(SdkRoutes.DEBUG_EVENTS).isEmpty());
    }
}
