/*
 * Runs two end-to-end scenarios on Robolectric: the role chat reached from a role's detail page,
 * and the story chat reached from the story popup. Each is driven by taps through the AppRun
 * helper and checked against KeyValueStore balances, adapter items and the requests the StubServer
 * recorded. Both begin from startOnTheMainScreen, so the server is up, the language is marked as
 * chosen and a rewarded ad is ready before the first tap. Each test dismisses the sign-in dialog
 * first because it covers the main screen. Every later step waits for the previous activity or
 * dialog to be on top, so the order of taps matters.
 */
package com.valbebex.app

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.mediation.AdUnitProvider
import ads.mediation.MediationManager
import app.adapter.ActionItemBinder
import app.adapter.DrawableBindingAdapter
import app.databinding.ActivityMessageBinding
import app.databinding.ChatRoomBinding
import app.gallery.ChatMessage
import app.gallery.GalleryConfig
import app.gallery.MessageBean
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import com.valbebex.app.dialog.CustomDialog
import com.valbebex.app.dialog.GiveUpDialog
import com.valbebex.app.dialog.SignDialog
import com.valbebex.app.dialog.StoryDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths

/** The role chat's and the story chat's own parts, from a return start against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ChatPartsTest : ReturnStart() {
    @Test
    fun theRoleChatSpendsItsBalanceUnlocksItsImageAndOffersTheGiveUpDialogOnLeaving() {
        // the story popup comes over any screen: this job leaves it
        val run = startOnTheMainScreen(AppRun(onDialog = { if (it is StoryDialog) it.dismiss() }))
        run.dialogShows<SignDialog>()!!.dismiss()
        run.openFirstRolePage()
        run.tap(run.top!!.findViewById(R.id.click_layout)!!)
        assertTrue(run.runUntilOnTop(MessageActivity::class.java))
        // Kept as a ComponentActivity because its back-press dispatcher drives the give-up checks
        // at the end.
        val chat = run.top!! as ComponentActivity
        val binding = chat.binding<ActivityMessageBinding>()
        val messages = binding.recyclerView.adapter as DrawableBindingAdapter
        // after its greeting the role sends an image, locked
        assertTrue(run.runUntil { messages.items.any { (it as MessageBean).messageType == 2 } })

        // With a balance of 1, one send passes and the next one hits the limit. After the first
        // send, both the store and the binding's count must read 0, so the count shown in the chat
        // follows the store.
        KeyValueStore.setCoins(1) // one message left
        binding.searchInput.setText("hello there")
        run.tap(binding.menuButton)
        assertTrue(run.runUntil { KeyValueStore.getCoins() == 0 && binding.count == 0 })
        binding.searchInput.setText("and again")
        run.tap(binding.menuButton)
        // With nothing left, the second send shows a CustomDialog of type 1 instead of going out.
        val limit = run.dialogShows<CustomDialog>()!!
        assertEquals(1, limit.type)
        run.tap(limit.view("confirmLayout")) // its rewarded ad
        // The reward must refill both the store and the binding count to
        // GalleryConfig.getRewardCoins(). The server still holds only one chat request, so the
        // refused send was neither sent nor resent after the reward.
        assertTrue(run.runUntil { KeyValueStore.getCoins() == GalleryConfig.getRewardCoins() && binding.count == KeyValueStore.getCoins() })
        assertEquals(1, server.received(AppRoutes.CHAT).size)

        // The same MessageBean object found by type 2 earlier; before the tap it still reads
        // isLock 0.
        val image = messages.items.first { (it as MessageBean).messageType == 2 } as MessageBean
        assertEquals(0, image.isLock)
        assertTrue(run.runUntil { AdUnitProvider.getInstance().isReady }) // the next rewarded ad
        // The tap goes to the item view at the image's current adapter position, found with
        // indexOf, because other messages come before it.
        run.tap(binding.recyclerView.findViewHolderForAdapterPosition(messages.items.indexOf(image))!!.itemView)
        assertTrue(run.runUntilOnTop(PreviewActivity::class.java)) // after its rewarded ad
        // After the preview opens, the same object reads isLock 1 and the store lists its content,
        // so the unlock is kept both on the item and in KeyValueStore.
        assertEquals(1, image.isLock)
        assertTrue(KeyValueStore.containsName(image.content))
        (run.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(run.runUntilOnTop(MessageActivity::class.java))

        // card mode: leaving offers the give-up dialog (its count is the one int under the blank key)
        val left = KeyValueStore.getIndex()
        chat.onBackPressedDispatcher.onBackPressed()
        // Giving up lowers the index by one, and an intent with the market scheme is then handed
        // on, as recorded in handedOn.
        run.tap(run.dialogShows<GiveUpDialog>()!!.view("giveUpText"))
        assertEquals(left - 1, KeyValueStore.getIndex())
        assertTrue(run.runUntil { run.handedOn.any { it.data?.scheme == "market" } })
        // A second back press shows the dialog again; cancelling it this time leaves the chat for
        // DetailActivity, so both of the dialog's buttons are covered.
        chat.onBackPressedDispatcher.onBackPressed()
        run.tap(run.dialogShows<GiveUpDialog>()!!.view("cancelText"))
        assertTrue(run.runUntilOnTop(DetailActivity::class.java))
    }

    @Test
    fun theStoryChatLoopsItsVideoSpendsABalanceStepEachAndStaysInTheChatList() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        // Here the story popup is left to show, because it is the way into the story chat.
        val story = run.dialogShows<StoryDialog>()!!
        run.tap(story.view("confirmLayout"))
        run.tap(run.dialogShows<CustomDialog>()!!.view("secondaryText")) // the unlock's ad route
        assertTrue(run.runUntilOnTop(StoryMessageActivity::class.java))
        val binding = run.top!!.binding<ChatRoomBinding>()
        // The chat must be for the popup's own role: the view model's roleId matches the storyBean
        // the popup held.
        assertEquals(story.storyBean.roleId, binding.viewModel.roleId)
        val player = binding.playerView.player as ExoPlayer
        // The player must play the view model's resourcePath, repeat that one item and start
        // without waiting for a tap.
        assertEquals(binding.viewModel.resourcePath, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertTrue(player.playWhenReady)

        val messages = binding.messageList.adapter as ActionItemBinder
        assertTrue(run.runUntil { binding.loading == false }) // the greeting is in
        // One diamond allows a single send; after it, both the store and binding.sendText must
        // drop to 0.
        KeyValueStore.setDiamonds(1) // one step left
        binding.keywordInput.setText("hello story")
        run.tap(binding.sendIcon)
        assertTrue(run.runUntil { messages.items.last().content.endsWith("you said \"hello story\"") })
        // After the one exchange, the list holds four items alternating non-AI and AI, starting
        // with a non-AI one.
        assertEquals(listOf(false, true, false, true), messages.items.map { it.isAi })
        assertEquals(0, KeyValueStore.getDiamonds())
        assertEquals(0, binding.sendText)

        run.tap(binding.rootLayout) // the suggested next line: none left, the limit dialog instead
        val limit = run.dialogShows<CustomDialog>()!!
        assertEquals(1, limit.type)
        run.tap(limit.view("confirmLayout")) // its rewarded ad
        // Here the reward sets diamonds to GalleryConfig.getRewardCount(), not getRewardCoins as
        // in the role chat, and sendText follows it. The refused tap sent nothing, so the server
        // still holds only one chat request.
        assertTrue(run.runUntil { KeyValueStore.getDiamonds() == GalleryConfig.getRewardCount() })
        assertEquals(KeyValueStore.getDiamonds(), binding.sendText)
        assertEquals(1, server.received(AppRoutes.CHAT).size)
        run.tap(binding.rootLayout) // now the suggested line goes out and its reply comes in
        // Six items are the four from before plus the suggested line and its reply, and the last
        // one must no longer be marked sending.
        assertTrue(run.runUntil { messages.items.size == 6 && !messages.items.last().sending })
        assertEquals(0, KeyValueStore.getDiamonds())
        val reply = messages.items.last()
        // The store keeps exactly one chat list entry for role 3, built from the reply's content
        // and date, with the title "3".
        assertEquals(ChatMessage(3, 2, ChatMessage.LastMessage(reply.content, "3", reply.messageDate)),
            KeyValueStore.chatList.single { it.roleId == 3 })

        // the messages tab lists it and opens it again
        run.tap(binding.closeButton)
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
        // Tab 3 lists the stored chats: its single row must show the stored title and the reply
        // text, and tapping it reopens the story chat for role 3.
        val rows = run.openTab(3).requireView().findViewById<RecyclerView>(R.id.message_rv)!!
        assertTrue(run.runUntil { rows.childCount == 1 })
        assertEquals("3", rows.getChildAt(0).findViewById<TextView>(R.id.title)!!.text.toString()) // its name
        assertEquals(reply.content, rows.getChildAt(0).findViewById<TextView>(R.id.last_message)!!.text.toString())
        run.tap(rows.getChildAt(0))
        assertTrue(run.runUntilOnTop(StoryMessageActivity::class.java))
        assertEquals(3, run.top!!.binding<ChatRoomBinding>().viewModel.roleId)
        val again = run.top!!.binding<ChatRoomBinding>()
        assertEquals("", again.keywordInput.text.toString()) // the sent text is not put back

        // a failed reply takes its message out again, on the main thread
        val removals = ArrayList<Boolean>()
        // The observer records, for every removal, whether it ran on the main looper. A list of
        // exactly one true means the failed message was removed once, and on the main thread.
        again.messageList.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removals += Looper.myLooper() == Looper.getMainLooper() }
        })
        // A diamond is given so that the limit dialog does not stop the send and it actually
        // reaches the failing route.
        KeyValueStore.setDiamonds(1)
        server.fail(AppRoutes.CHAT, 500)
        again.keywordInput.setText("hello again")
        run.tap(again.sendIcon)
        assertTrue(run.runUntil { removals.isNotEmpty() })
        assertEquals(listOf(true), removals)
    }
}
