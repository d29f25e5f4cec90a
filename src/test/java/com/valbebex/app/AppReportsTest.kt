/*
 * Launches the whole app through AppRun against a server that carries both the app's backend
 * routes and the SDK's, then checks what reaches them and the platform's services. The @Before
 * adds the backend routes and points ApiClient at the same server. Each test drives the app to a
 * screen, then waits on sent events, Firebase log lines, topic subscriptions or posted
 * notifications.
 */
package com.valbebex.app

import android.app.NotificationManager
import android.content.Intent
import ads.mediation.AdUnitProvider
import ads.mediation.MediationManager
import app.autotrack.SolarEngineCore
import app.config.SdkServerTest
import app.gallery.LaunchScheduler
import app.gallery.NavigationHelper
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import app.tracker.Tracker
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.AppRoutes

/**
 * What the app reports as it runs, from its own start against the stand-in server: its backend and
 * the SDK's receiver.
 */
@RunWith(RobolectricTestRunner::class)
class AppReportsTest : SdkServerTest() {

    @Before
    fun withTheAppBackend() {
        // JUnit runs SdkServerTest's own @Before first, and the server comes from there, so these
        // routes go onto this test's server.
        AppRoutes.register(server)
        ApiClient.baseUrl = server.url()
    }

    /** A return start to the main screen; the SDK's settings, on the stand-in server, are left from an earlier launch. */
    private fun returnToTheMainScreen(): AppRun {
        // With a language already chosen, the launch does not stop at the language screen that a
        // first start reaches.
        KeyValueStore.setLanguageChosen(true)
        // preInit runs at the moment the login screen is covered by the next one, with the app's
        // own SDK key.
        val run = AppRun(onLeave = { if (it is LoginActivity) preInit(common.AppConfig.getSolarKey(), JSONObject(), true) }).launch()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
        // Reaching the main screen is not enough: the tests below also need the SDK started.
        assertTrue(run.runUntil { SolarEngineCore.getInstance().isInitialized })
        return run
    }

    @Test
    fun screenEventsGoOutOnTheReportTimerWithoutFillingABatch() {
        val run = returnToTheMainScreen()
        // The app's own startActivity call; AppRun's loop brings the new screen up.
        run.top!!.startActivity(Intent(run.top, StepActivity::class.java))
        assertTrue(run.runUntilOnTop(StepActivity::class.java))

        Tracker.trackEvent("screen_one")
        Tracker.trackEvent("screen_two")
        // the batch is five events (the SDK's default); the report timer sends these two
        assertTrue(run.runUntil { sentEvents("screen_one").size == 1 && sentEvents("screen_two").size == 1 })
    }

    @Test
    fun aPaidImpressionReachesTheReceiverAndFirebase() {
        val run = returnToTheMainScreen()
        // the ad SDK loads the rewarded ad a few seconds after the config came
        assertTrue(run.runUntil { MediationManager.initialized && AdUnitProvider.getInstance().isReady })
        val shown = ArrayList<String>()
        // Each callback appends once, so the list shows both how the request ended and that it
        // ended only once.
        NavigationHelper.requestAdWithFallback(run.top!!, object : callback.ResultCallback<String> {
            override fun onSuccess(result: String) { shown.add("shown") }
            override fun onFailure(result: String) { shown.add("failed") }
        })

        // Up to 30 s of real time, longer than the default 10 s, for the ad to show and its
        // revenue event to be sent.
        assertTrue(run.runUntil(30) { sentEvents("ad_revenue").isNotEmpty() })
        assertEquals(listOf("shown"), shown)
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(logged.isNotEmpty())
        // Every FirebaseAnalytics line must be an ad impression tagged with the expected ad
        // platform, so no other event may be logged under that tag.
        logged.forEach { assertTrue(it, it.startsWith("ad_impression") && it.contains("ad_platform=appLovin")) }
    }

    @Test
    fun aFirstStartSubscribesItsTopicAndAPushMessagePostsItsNotification() {
        // The recorded subscriptions are static and outlive a test, so they are cleared before
        // counting.
        FirebaseMessaging.subscriptions.clear()
        val run = AppRun().launch()
        assertTrue(run.runUntilOnTop(LanguageActivity::class.java))
        // the stand-in fails each subscription, so the app asks again two seconds later
        assertTrue(run.runUntil { FirebaseMessaging.subscriptions.size == 2 })
        // Both attempts use the package name as the topic.
        assertEquals(listOf(app.packageName, app.packageName), FirebaseMessaging.subscriptions)

        // setupService creates the service; the message carries only a notification with a title
        // and a body.
        Robolectric.setupService(MessageService::class.java)
            .onMessageReceived(RemoteMessage(RemoteMessage.Notification("New reply", "Hello")))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification, so the message is posted once.
        assertEquals(1, posted.size)
        assertEquals("New reply", shadowOf(posted[0]).contentTitle)
    }
}
