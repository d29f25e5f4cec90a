/*
 * Launches the app from its manifest under Robolectric against a StubServer on stubs/data.
 * startServer and stopServer bracket every test. The tests vary one thing each: the config route's
 * answer, the stored language flag, the store's setup, or whether the server is up at all. Each
 * one then checks the order of activities in run.seen and, where it matters, how many config
 * requests the server received.
 */
package com.valbebex.app

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.mediation.MediationManager
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import databinding.ActivitySplashBinding
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths

/**
 * The app starts from its manifest (the real App, then the launcher) against the stand-in backend,
 * and goes where its own code sends it.
 */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // ApiClient.baseUrl is set before any launch, so the app's first config request reaches
        // this server.
        server = AppRoutes.register(StubServer(Paths.get("stubs/data"))).start()
        ApiClient.baseUrl = server.url()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun firstRunGoesThroughTheLanguagePickerAndOnboardingToTheMainScreen() {
        val run = AppRun().launch()
        assertTrue(run.runUntilOnTop(LanguageActivity::class.java))
        // By the time the picker is on top, exactly one config request has arrived.
        assertEquals(1, server.received(AppRoutes.CONFIG).size)

        val language = run.top!!
        val languages = language.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The language list fills in after the screen shows, so the first row is tapped only once
        // it exists.
        assertTrue(run.runUntil { languages.childCount > 0 })
        run.tap(languages.getChildAt(0))
        run.tap(language.findViewById(R.id.confirm_button)!!)
        assertTrue(run.runUntilOnTop(StepActivity::class.java))

        val step = run.top!!
        val pager = step.findViewById<ViewPager2>(R.id.pager)!!
        // The first two next taps move the pager from 0 to 1 and from 1 to 2; the third tap,
        // below, leaves the last page for the main screen.
        for (page in 1..2) {
            run.tap(step.findViewById(R.id.next_button)!!)
            assertTrue(run.runUntil { pager.currentItem == page })
        }
        run.tap(step.findViewById(R.id.next_button)!!)
        assertTrue(run.runUntilOnTop(MainActivity::class.java))

        assertEquals(5, run.top!!.findViewById<RecyclerView>(R.id.bottom_nav)!!.adapter!!.itemCount)
        // LoginActivity comes first in every flow these tests see, before the picker or the main
        // screen.
        assertEquals(listOf(LoginActivity::class.java, LanguageActivity::class.java, StepActivity::class.java, MainActivity::class.java), run.seen)
        // the splash's scheduler starts the ad SDK stand-in (half a second after the config came)
        assertTrue(run.runUntil { MediationManager.initialized })
    }

    @Test
    fun returnGoesFromTheLauncherStraightToTheMainScreen() {
        KeyValueStore.setLanguageChosen(true) // as the language picker leaves it

        val run = AppRun().launch()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))

        assertEquals(listOf(LoginActivity::class.java, MainActivity::class.java), run.seen)
    }

    @Test
    fun aSplashThatEndsEndsItsProgressAnimation() {
        // the progress shows where the config document's blank field is an object (README); a return needs no language list
        server.route(AppRoutes.CONFIG) { _, s ->
            JSONObject().put("list", JSONObject(s.data("app/list.json"))).put("detail", JSONObject(s.data("app/detail.json")))
                .put("config", JSONObject(s.data("app/config.json")).put("", JSONObject())).toString()
        }
        KeyValueStore.setLanguageChosen(true)
        val run = AppRun().launch()
        // The splash's binding is taken while the splash is on top, before it is recreated.
        val splash = run.top!!.binding<ActivitySplashBinding>()
        assertTrue(run.runUntil { splash.tvProgress.text.isNotEmpty() })
        run.recreateTop() // as a rotation does: the old splash ends
        // The slider's position is read after the old splash ended; if the animation were still
        // running, the one-unit wait would move it and the equality would fail.
        val left = splash.progressSlider.translationX
        run.runUntil(1) { false }
        assertEquals(left, splash.progressSlider.translationX)
    }

    @Test
    fun theStoreStartedAgainKeepsWhatItHolds() {
        KeyValueStore.setLanguageChosen(true) // as the language picker leaves it
        // A second init on the application must not lose the language flag, or the launch would go
        // to the picker instead.
        KeyValueStore.init(RuntimeEnvironment.getApplication())

        val run = AppRun().launch()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
    }

    /**
     * Only an androidx AlertDialog, the type imported here, counts as the exit dialog.
     */
    private fun exitDialogShows(run: AppRun): Boolean =
        run.runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }

    @Test
    fun withTheServerStoppedTheExitDialogShowsAndTheAppGoesNoFurther() {
        // The server is stopped before launch, so the config request cannot connect.
        server.stop()

        val run = AppRun().launch()
        assertTrue(exitDialogShows(run))
        // Running two more units lets any later navigation show up in run.seen.
        run.runUntil(2) { false }

        assertEquals(listOf(LoginActivity::class.java), run.seen)
    }

    @Test
    fun anErrorAnswerShowsTheExitDialog() {
        server.fail(AppRoutes.CONFIG, 500)

        val run = AppRun().launch()
        assertTrue(exitDialogShows(run))
        run.runUntil(2) { false }

        assertEquals(listOf(LoginActivity::class.java), run.seen)
        // A single request shows the error answer is not retried.
        assertEquals(1, server.received(AppRoutes.CONFIG).size)
    }
}
