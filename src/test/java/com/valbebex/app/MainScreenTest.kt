/*
 * Checks the main screen from a return start: every tab and the exit dialog on back, the daily
 * sign-in's two claims and their once-a-day rule, the story popup's timing, close button and
 * unlock, the messages tab's empty state and the stored chat record. Most tests start through
 * startOnTheMainScreen and dismiss the sign-in dialog before acting. The sign-in tests keep the
 * dialog and tap its parts. Two tests need no running screen: they call
 * NavigationHelper.applyRtlMirror and KeyValueStore.saveChatMessages directly.
 */
package com.valbebex.app

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.mediation.AdUnitProvider
import ads.mediation.MediationManager
import app.gallery.ChatEntry
import app.gallery.ChatMessage
import app.gallery.MessageBean
import app.gallery.NavigationHelper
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/** The main screen's jobs, from a return start against the stand-in backend and its served config. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest : ReturnStart() {
    @Test
    fun eachTabShowsItsFragmentAndBackOffersTheExitDialog() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        val main = run.top!! as MainActivity
        // Tabs 0 to 4 are opened in turn; only the first three are checked for rows, and tab 1
        // uses a different list id.
        for (tab in 0..4) {
            val page = run.openTab(tab)
            if (tab <= 2) { // the role cards, the album and the role cards again: their lists show rows
                val rows = page.requireView().findViewById<RecyclerView>(if (tab == 1) R.id.recycler_view else R.id.card_recycler_view)!!
                // The check waits for a laid-out first row, because a child of height 0 has not
                // been measured yet.
                assertTrue(run.runUntil { rows.childCount > 0 && rows.getChildAt(0).height > 0 })
                // a card takes taps; the album's row layout is named by a hidden name, so its images are not bound
                assertEquals(tab != 1, rows.getChildAt(0).hasOnClickListeners())
            }
        }

        main.onBackPressedDispatcher.onBackPressed()
        val exit = run.dialogShows<CustomDialog>()!!
        assertEquals(2, exit.type)
        run.tap(exit.view("secondaryText")) // stay
        // A condition that is never true just lets the run go on for the span given as 2, so the
        // dismissal can take effect before the checks.
        run.runUntil(2) { false }
        assertFalse(exit.isShowing)
        // Staying keeps the very same MainActivity on top, and it is not finishing.
        assertTrue(run.top === main && !main.isFinishing)
    }

    @Test
    fun theDailySignInPaysIntoTheOneBalanceOnceADay() {
        val run = startOnTheMainScreen()
        val sign = run.dialogShows<SignDialog>()!!
        assertEquals(1, sign.type)
        // The balance is captured before claiming, so the reward is checked as a difference.
        val before = KeyValueStore.getDiamonds()

        run.tap(sign.view("bodyLayout")) // claim through the rewarded ad
        val result = run.dialogShows<SignDialog>()!!
        // The claim replaces the first dialog with a SignDialog of type 3.
        assertEquals(3, result.type)
        assertEquals(before + 10, KeyValueStore.getDiamonds()) // the served daily sign_reward
        result.dismiss()

        // the same day, the settings row shows the claim as done and adds nothing
        val settings = run.openTab(4)
        // Opening the sign-in again the same day from the settings tab gives type 2 and leaves the
        // balance where the claim put it.
        run.tap(settings.view("signText"))
        assertEquals(2, run.dialogShows<SignDialog>()!!.type)
        assertEquals(before + 10, KeyValueStore.getDiamonds())
    }

    @Test
    fun theSignInsOtherClaimPaysItsOwnRewardAndComesOnceADay() {
        val run = startOnTheMainScreen()
        val sign = run.dialogShows<SignDialog>()!!
        val before = KeyValueStore.getDiamonds()
        run.tap(sign.view("valueView")) // claim after an interstitial
        assertEquals(3, run.dialogShows<SignDialog>()!!.type)
        assertEquals(before + 20, KeyValueStore.getDiamonds()) // the served daily ad_sign_reward

        // a second start the same day offers no sign-in
        val again = AppRun().launch()
        assertTrue(again.runUntilOnTop(MainActivity::class.java))
        again.runUntil(3) { false }
        assertFalse((ShadowDialog.getLatestDialog() as? SignDialog)?.type == 1 && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theRightToLeftMirrorOfABindingsBackgroundFlipsEachLayerAcross() {
        // The factory builds a new gradient on every call, so each layer is its own object and
        // each must be flipped from TL_BR.
        val gradient = { GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(0, -1)) }
        val view = View(RuntimeEnvironment.getApplication()).apply { background = LayerDrawable(arrayOf(gradient(), gradient())) }
        NavigationHelper.applyRtlMirror(view, 3) // as the sign-in dialog's binding mirrors a view's background
        val layers = view.background as LayerDrawable
        // Both layers must now run from top right to bottom left, the mirror image of top left to
        // bottom right.
        assertEquals(listOf(GradientDrawable.Orientation.TR_BL, GradientDrawable.Orientation.TR_BL), (0..1).map { (layers.getDrawable(it) as GradientDrawable).orientation })
    }

    @Test
    fun theMessagesTabShowsItsEmptyStateWithNoChats() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        val messages = run.openTab(3)
        // With no stored chats, the add layout shows and the message list is gone.
        assertEquals(View.VISIBLE, messages.view("addLayout").visibility)
        assertEquals(View.GONE, messages.view("messageRv").visibility)
    }

    @Test
    fun aStoredChatKeepsWhatTheMessagesTabShowsOfIt() {
        // The string messageType "2" is stored as the int 2. The stored title comes from newTitle,
        // not the name "Ann", and the record also keeps the last message's content and date.
        val chat = ChatEntry(7, "Ann", messageType = "2").apply {
            newTitle = "Trip"
            lastMessage = MessageBean(content = "see you", messageDate = 5L)
        }
        KeyValueStore.saveChatMessages(listOf(chat))
        assertEquals(listOf(ChatMessage(7, 2, ChatMessage.LastMessage("see you", "Trip", 5L))), KeyValueStore.chatList)
    }

    @Test
    fun theStoryPopupComesAndItsUnlockLeadsToTheStoryChat() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        val story = run.dialogShows<StoryDialog>()!! // after the served first_popup_seconds
        // The popup's story is role 3, the same role the story chat test later finds in the chat
        // list.
        assertEquals(3, story.storyBean.roleId)

        run.tap(story.view("confirmLayout"))
        val unlock = run.dialogShows<CustomDialog>()!!
        // The confirm tap opens a CustomDialog of type 3 rather than going straight to the chat.
        assertEquals(3, unlock.type)
        run.tap(unlock.view("secondaryText")) // the unlock's ad route
        assertTrue(run.runUntilOnTop(StoryMessageActivity::class.java))
    }

    @Test
    fun aRecreatedMainScreenWaitsItsOwnTimeForTheStoryPopup() {
        val run = AppRun().launch()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
        run.runUntil(1) { false }
        run.recreateTop() // the old screen's poll ends with it
        // The time is taken right after recreation, so the wait is measured from the new screen's
        // start and not from the first launch.
        val recreated = System.nanoTime()
        // No popup may have shown from the first screen before or during recreation.
        assertTrue(ShadowDialog.getShownDialogs().none { it is StoryDialog })
        run.dialogShows<StoryDialog>()!!
        // the served first_popup_seconds, from the new screen's start
        assertTrue(System.nanoTime() - recreated >= TimeUnit.SECONDS.toNanos(3))
    }

    @Test
    fun theStoryPopupsCloseButtonDismissesIt() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        val story = run.dialogShows<StoryDialog>()!!

        run.tap(story.view("closeButton"))
        assertTrue(run.runUntil { !story.isShowing })
        // Closing the popup opens no activity: the seen list holds only the login and main
        // screens.
        assertEquals(listOf(LoginActivity::class.java, MainActivity::class.java), run.seen)
    }
}
