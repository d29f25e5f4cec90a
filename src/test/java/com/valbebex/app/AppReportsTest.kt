package com.valbebex.app

import android.content.Intent
import ads.mediation.MediationManager
import app.autotrack.SolarEngineCore
import app.config.SdkServerTest
import app.gallery.LaunchScheduler
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import app.tracker.Tracker
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.AppRoutes

/**
 * What the app reports as it runs, from its own start against the stand-in server: its backend and
 * the SDK's receiver.
 */
@RunWith(RobolectricTestRunner::class)
class AppReportsTest : SdkServerTest() {

    @Before
    fun withTheAppBackend() {
        AppRoutes.register(server)
        ApiClient.baseUrl = server.url()
        // as in a fresh process: the ad SDK is not started yet
        LaunchScheduler::class.java.getDeclaredField("launchScheduled").apply { isAccessible = true }.set(null, false)
        MediationManager.initialized = false
    }

    /** A return start to the main screen; the SDK's settings, on the stand-in server, are left from an earlier launch. */
    private fun returnToTheMainScreen(): AppRun {
        KeyValueStore.setFlag(true)
        val run = AppRun(onLeave = { if (it is LoginActivity) preInit(common.AppConfig.getSolarKey(), JSONObject(), true) }).launch()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
        assertTrue(run.runUntil { SolarEngineCore.getInstance().isInitialized })
        return run
    }

    @Test
    fun screenEventsGoOutOnTheReportTimerWithoutFillingABatch() {
        val run = returnToTheMainScreen()
        run.top!!.startActivity(Intent(run.top, StepActivity::class.java))
        assertTrue(run.runUntilOnTop(StepActivity::class.java))

        Tracker.trackEvent("screen_one")
        Tracker.trackEvent("screen_two")
        // the batch is five events (the SDK's default); the report timer sends these two
        assertTrue(run.runUntil { sentEvents("screen_one").size == 1 && sentEvents("screen_two").size == 1 })
    }
}
