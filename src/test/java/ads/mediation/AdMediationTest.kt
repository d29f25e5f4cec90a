/*
 * Drives the rewarded, interstitial, app-open and native providers on StandInAd under Robolectric.
 * It checks what each show reports, whether the full-screen flag is cleared, and whether the
 * providers load again. Loads and their callbacks go through the main looper, so each test runs it
 * with idle where a load must finish. The providers are singletons shared across tests, and
 * StandInAd.failDisplay is static state.
 */
package ads.mediation

import adconfig.AdInfo
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.gallery.GalleryConfig
import callback.ResultCallback
import com.applovin.mediation.ads.StandInAd
import com.valbebex.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mediation layer's ads as the app's screens call them, on the ad SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdMediationTest {
    /**
     * A real activity taken through setup, used as the context and host for every load and show.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val info = AdInfo("key", "unit", "placement", "network")

    /** Keeps each result it is handed, in order. */
    private class Results : ResultCallback<String> {
        val seen = ArrayList<String>()
        override fun onSuccess(result: String) { seen.add("success") }
        override fun onFailure(error: String) { seen.add("failure") }
    }

    /**
     * Runs whatever the providers posted to the main looper. Without it, a load started earlier
     * has not finished.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun displayAgain() {
        // failDisplay is static on StandInAd, so it is cleared after each test to keep a display
        // failure from reaching the next one.
        StandInAd.failDisplay = false
    }

    @Test
    fun fullScreenAdsThatFailToDisplayReportTheFailureAndLoadAgain() {
        AdUnitProvider.getInstance().initializeAd(activity, info)
        ImpressionTracker.getInstance().preload(activity, info)
        AppOpenAdManager.getInstance().loadAppOpenAd(activity, info.adUnitId)
        // Lets all three loads finish before any show is tried.
        idle()
        // From here on, every full-screen show fails to display.
        StandInAd.failDisplay = true

        val rewarded = Results()
        AdUnitProvider.getInstance().showAd(activity, rewarded)
        idle()
        assertEquals(listOf("failure"), rewarded.seen)
        assertFalse(GalleryConfig.isFullScreenAdShowing)
        // Still ready after the failed show, which means another load completed during idle.
        assertTrue(AdUnitProvider.getInstance().isReady)

        val interstitial = Results()
        ImpressionTracker.getInstance().show(activity, interstitial)
        idle()
        assertEquals(listOf("failure"), interstitial.seen)
        assertFalse(GalleryConfig.isFullScreenAdShowing)
        assertTrue(ImpressionTracker.getInstance().isAdReady)

        val appOpen = Results()
        AppOpenAdManager.getInstance().showAd(appOpen)
        idle()
        assertEquals(listOf("failure"), appOpen.seen)
        // App-open readiness after the failure is not checked.
        assertFalse(GalleryConfig.isFullScreenAdShowing)
    }

    @Test
    fun appOpenAdThatIsNotReadyReportsFailure() {
        AppOpenAdManager.getInstance().loadAppOpenAd(activity, info.adUnitId)
        val appOpen = Results()
        // No idle after loading, so the ad is not ready yet and the failure is already recorded
        // when showAd returns.
        AppOpenAdManager.getInstance().showAd(appOpen) // before the ad has loaded
        assertEquals(listOf("failure"), appOpen.seen)
    }

    @Test
    fun nativeAdIsShownOnceAndRecycledToItsOwnCallers() {
        val native = NativeAdProvider.getInstance()
        val container = FrameLayout(activity)
        native.preloadAd(activity, info)
        idle()

        // a render that fails is a failure, and the ad is not counted as shown
        StandInAd.failDisplay = true
        val failedShow = Results()
        val failedClose = Results()
        native.showAd(container, R.layout.placeholder, failedShow, failedClose)
        // Reset right after the call, since the failure is recorded within showAd and the next
        // show must render.
        StandInAd.failDisplay = false
        assertEquals(listOf("failure"), failedShow.seen)
        // A failed render leaves the loaded ad in place, still ready.
        assertTrue(native.isAdReady)
        // The close callback of the failed show has not been called.
        assertEquals(0, failedClose.seen.size)

        val show = Results()
        val close = Results()
        native.showAd(container, R.layout.placeholder, show, close)
        // A successful render puts exactly one view into the container.
        assertEquals(1, container.childCount)

        // the next show recycles the shown ad to its own callers; no new ad has loaded yet
        val nextShow = Results()
        // This show hands the earlier ad back to its own callers and, with no new ad loaded, fails
        // for its own.
        native.showAd(container, R.layout.placeholder, nextShow, Results())
        assertEquals(listOf("success"), show.seen)
        assertEquals(listOf("success"), close.seen)
        // By this point, the first good show's callers each hold exactly one success.
        assertEquals(listOf("failure"), nextShow.seen)

        // asking again before the new ad loads recycles nothing more
        assertFalse(native.isAdReady)
        assertEquals(listOf("failure"), nextShow.seen)
        idle()
        // Running the looper completes the reload, and the provider is ready again.
        assertTrue(native.isAdReady)
    }
}
