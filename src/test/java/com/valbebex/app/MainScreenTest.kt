package com.valbebex.app

import android.app.Dialog
import android.view.View
import ads.mediation.AdUnitProvider
import ads.mediation.MediationManager
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import com.valbebex.app.dialog.CustomDialog
import com.valbebex.app.dialog.SignDialog
import com.valbebex.app.dialog.StoryDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths

/** The main screen's jobs, from a return start against the stand-in backend and its served config. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = AppRoutes.register(StubServer(Paths.get("stubs/data"))).start()
        ApiClient.baseUrl = server.url()
        app.gallery.LaunchScheduler::class.java.getDeclaredField("launchScheduled").apply { isAccessible = true }.set(null, false)
        MediationManager.initialized = false
        common.AppConfig.setStoryPopupDelay(-1) // no popup planned yet
        KeyValueStore.setFlag(true) // a return start
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun startOnTheMainScreen(): AppRun {
        val run = AppRun().launch()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
        // the ad SDK starts after the config and loads its ads one after another (MediationManager.scheduleAdLoads)
        assertTrue(run.runUntil { AdUnitProvider.getInstance().isReady })
        return run
    }

    private inline fun <reified T : Dialog> AppRun.dialogShows(): T? {
        runUntil { (ShadowDialog.getLatestDialog() as? T)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as? T
    }

    /** A view of a dialog's binding, by the binding's field name. */
    private fun Dialog.view(name: String): View {
        val binding = javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this)!!
        return binding.javaClass.getField(name).get(binding) as View
    }

    @Test
    fun theDailySignInPaysIntoTheOneBalanceOnceADay() {
        val run = startOnTheMainScreen()
        val sign = run.dialogShows<SignDialog>()!!
        assertEquals(1, sign.type)
        val before = KeyValueStore.getIndexValue()

        run.tap(sign.view("bodyLayout")) // claim through the rewarded ad
        val result = run.dialogShows<SignDialog>()!!
        assertEquals(3, result.type)
        assertEquals(before + 10, KeyValueStore.getIndexValue()) // the served daily sign_reward
        assertTrue(app.chat.ui.MainPageUtils.isSameDay(KeyValueStore.getTimestamp()))
    }

    @Test
    fun theStoryPopupComesAndItsUnlockLeadsToTheStoryChat() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        val story = run.dialogShows<StoryDialog>()!! // after the served first_popup_seconds
        assertEquals(3, story.storyBean.roleId)

        run.tap(story.view("confirmLayout"))
        val unlock = run.dialogShows<CustomDialog>()!!
        assertEquals(3, unlock.type)
        run.tap(unlock.view("secondaryText")) // the unlock's ad route
        assertTrue(run.runUntilOnTop(StoryMessageActivity::class.java))
    }

    @Test
    fun theStoryPopupsCloseButtonDismissesIt() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        val story = run.dialogShows<StoryDialog>()!!

        run.tap(story.view("closeButton"))
        assertTrue(run.runUntil { !story.isShowing })
        assertEquals(listOf(LoginActivity::class.java, MainActivity::class.java), run.seen)
    }
}
