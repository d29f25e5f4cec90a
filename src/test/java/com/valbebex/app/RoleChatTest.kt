/*
 * Tests the role detail page and its chat: each sent message reaches the server with its role id,
 * text and history, and the free count spends down. It also checks that a failed reply is removed
 * on the main thread, that no draft is restored, and that a locked image unlocks into the preview.
 * The @Before method puts every test on the first role's detail page with the sign-in dialog
 * dismissed, sharing the AppRun in run. ROLE is the role id the server must receive and the key
 * into GalleryConfig.pageMap.
 */
package com.valbebex.app

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import ads.mediation.AdUnitProvider
import ads.mediation.MediationManager
import app.adapter.DrawableBindingAdapter
import app.adapter.GlideImageAdapter
import app.databinding.ActivityMessageBinding
import app.gallery.Gallery
import com.valbebex.app.dialog.SignDialog
import com.valbebex.app.dialog.StoryDialog
import app.gallery.GalleryConfig
import app.gallery.MessageBean
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import common.AppConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths

/** A role's detail page and chat, reached from a return start against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class RoleChatTest : ReturnStart() {
    private lateinit var run: AppRun

    @Before
    fun startOnTheRoleDetail() {
        run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()
        run.openFirstRolePage()
    }

    @Test
    fun eachSentMessageReachesTheBackendWithItsHistoryAndItsReplyShows() {
        run.tap(run.top!!.findViewById(R.id.click_layout)!!) // the chat button: a rewarded ad, then the chat
        assertTrue(run.runUntilOnTop(MessageActivity::class.java))
        val chat = run.top!!
        val input = chat.findViewById<EditText>(R.id.search_input)!!
        val messages = chat.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter as DrawableBindingAdapter
        // the day's first start gave the chat the served free count (daily.free_count)
        val binding = chat.binding<ActivityMessageBinding>()
        val free = AppConfig.getDailyFreeCount()
        // At least two free messages are needed, so that both sends in the loop pass without
        // hitting the limit.
        assertTrue(free > 1)
        assertEquals(free, binding.count)

        run.tap(chat.findViewById(R.id.menu_button)!!) // nothing typed
        // A send with nothing typed is given time to run and must still have made no request.
        run.runUntil(2) { false }
        assertEquals(0, server.received(AppRoutes.CHAT).size)

        // sent is the message's index: after each send the server holds sent + 1 requests, and
        // that request's body is read at index sent.
        for ((sent, text) in listOf("hello there", "how are you").withIndex()) {
            input.setText(text)
            run.tap(chat.findViewById(R.id.menu_button)!!)
            assertTrue(run.runUntil { server.received(AppRoutes.CHAT).size == sent + 1 })
            val request = JSONObject(server.received(AppRoutes.CHAT)[sent].body)
            assertEquals(ROLE, request.getInt("role_id"))
            assertEquals(text, request.getString("text"))
            // Integer division by 2 makes a history of 0 or 1 entries expect message 1, and a
            // history of 2 or 3 entries expect message 2.
            val reply = "Role 1, message ${request.getJSONArray("history").length() / 2 + 1}: you said \"$text\""
            assertTrue(run.runUntil { messages.items.any { it is MessageBean && it.isAi && it.content == reply } })
            // With a free count of 5, for example, the balance and the shown count read 4 after
            // the first send and 3 after the second.
            assertEquals(free - sent - 1, KeyValueStore.getCoins()) // each message, with no ad, spends one
            assertEquals(free - sent - 1, binding.count)
        }
        val history = JSONObject(server.received(AppRoutes.CHAT)[1].body).getJSONArray("history")
        // The second request's history must hold the first message's text.
        assertTrue((0 until history.length()).any { history.getJSONObject(it).getString("content") == "hello there" })
    }

    @Test
    fun aFailedReplyTakesItsMessageOutOnTheMainThreadAndASentMessageLeavesNoDraft() {
        run.tap(run.top!!.findViewById(R.id.click_layout)!!)
        assertTrue(run.runUntilOnTop(MessageActivity::class.java))
        val binding = run.top!!.binding<ActivityMessageBinding>()
        val messages = binding.recyclerView.adapter as DrawableBindingAdapter
        val removals = ArrayList<Boolean>() // each removal: on the main thread or not
        messages.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removals += Looper.myLooper() == Looper.getMainLooper() }
        })
        // The chat route answers 500 until recover is called below.
        server.fail(AppRoutes.CHAT, 500)
        binding.searchInput.setText("hello there")
        run.tap(binding.menuButton)
        assertTrue(run.runUntil { removals.isNotEmpty() })
        assertEquals(listOf(true), removals)
        // The failed message is gone from the items; it is not left behind as unsent.
        assertTrue(messages.items.none { (it as MessageBean).content == "hello there" })

        server.recover(AppRoutes.CHAT)
        binding.searchInput.setText("hello again")
        run.tap(binding.menuButton)
        assertTrue(run.runUntil { messages.items.any { (it as MessageBean).isAi && it.content.endsWith("\"hello again\"") } })
        // Finishing the chat returns to the detail page, where the chat button needs a ready ad
        // again before a new chat can open.
        run.top!!.finish() // leave the chat and open it again: the sent text is not put back
        assertTrue(run.runUntilOnTop(DetailActivity::class.java))
        assertTrue(run.runUntil { AdUnitProvider.getInstance().isReady }) // the chat button's next rewarded ad
        run.tap(run.top!!.findViewById(R.id.click_layout)!!)
        assertTrue(run.runUntilOnTop(MessageActivity::class.java))
        // The reopened chat's input is a new view, and it must be empty.
        assertEquals("", run.top!!.findViewById<EditText>(R.id.search_input)!!.text.toString())
    }

    @Test
    fun aLockedImageUnlocksThroughItsRewardedAdAndOpensInThePreview() {
        // the story popup's records take the one text key that the unlocked names share (README): it comes first
        run.dialogShows<StoryDialog>()!!.dismiss()
        val grid = run.top!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The check waits for at least two rows, because the image under test is the second one.
        assertTrue(run.runUntil { grid.childCount > 1 })
        val image = (grid.adapter as GlideImageAdapter).items[1] as Gallery
        assertEquals(0, image.isLock) // 0: locked

        run.tap(grid.getChildAt(1))
        assertTrue(run.runUntilOnTop(PreviewActivity::class.java))

        // After the preview opens, the store lists the image's name and the cached page for ROLE
        // marks that image as unlocked.
        assertTrue(KeyValueStore.containsName(image.image))
        assertEquals(1, GalleryConfig.pageMap[ROLE]!!.first { it.image == image.image }.isLock)
    }

    private companion object {
        /**
         * The role that openFirstRolePage reaches: the chat test expects the server to receive
         * this role_id.
         */
        const val ROLE = 1
    }
}
