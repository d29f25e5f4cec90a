/*
 * Builds and runs the chat page for one story role. setupPage reads the role id from the launching
 * intent, loads that role's session entry and stored message list, binds them to the layout and
 * wires every listener. One MutableList of messages is shared by all helpers, and every change
 * goes through appendMessages, removeMessages or updateMessage, which write the whole list back to
 * KeyValueStore and notify the adapter. A send appends a prompt and a placeholder reply, calls
 * ApiClient, and on success fills in the reply and asks for a suggested next line, which
 * showSuggestion stores in the binding and the session entry. Sending is gated by a stored counter
 * that a reward ad refills, and sending or leaving the page first shows an interstitial ad.
 */
package app.chat.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.ActionItemBinder
import app.databinding.ChatRoomBinding
import app.gallery.ChatEntry
import app.gallery.GalleryConfig
import app.gallery.StoryBean
import app.gallery.TextHelper
import callback.ResultCallback
import app.gallery.MessageBean
import app.gallery.NavigationHelper
import app.http.ResponseCallback
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import app.network.client.PlayerCache
import app.network.client.ToastHelper
import com.valbebex.app.dialog.CustomDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Holds no fields: all page state lives in setupPage's locals and the closures that capture them,
 * so each call builds an independent page.
 */
object StoryChatScreen {

    fun setupPage(activity: FragmentActivity, binding: ChatRoomBinding) {
        // With edge-to-edge on, content draws under the system bars, so the paddings below keep
        // the title and input bar clear of them.
        activity.enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(0, 0))

        // 处理状态栏和导航栏高度
        binding.titleBar.setPadding(0, NavigationHelper.getStatusBarHeight(activity), 0, 0)
        binding.bottomBar.setPadding(0, 0, 0, NavigationHelper.getNavigationBarHeight(activity))
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            this.isAppearanceLightStatusBars = false
            this.isAppearanceLightNavigationBars = false
        }
        // The keyboard height is added on top of the navigation bar height so the input bar sits
        // just above the keyboard, and it drops back to the bar height when the keyboard closes.
        NavigationHelper.observeKeyboardHeight(activity) { keyboardHeight ->
            if (keyboardHeight > 0) {
                binding.bottomBar.setPadding(0, 0, 0, NavigationHelper.getNavigationBarHeight(activity) + keyboardHeight)
            } else {
                binding.bottomBar.setPadding(0, 0, 0, NavigationHelper.getNavigationBarHeight(activity))
            }
        }
        // Falls back to 0 when the intent carries no extras.
        val roleId: Int = activity.intent.extras?.getInt(TextHelper.decodeText("", "")) ?: 0
        NavigationHelper.logEventWithParams(
            TextHelper.decodeText("", ""),
            mapOf(
                TextHelper.decodeText("", "") to roleId.toString(),
                TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
            )
        )
        // Precondition: GalleryConfig.storyList must contain this role id, or the !! throws and
        // the page never opens.
        val role: StoryBean = GalleryConfig.storyList.firstOrNull { it.roleId == roleId }!!
        val records: MutableList<ChatEntry> = KeyValueStore.getChatMessages()
        // On the first visit a session entry is created for the role and saved at once, so
        // saveSession later finds it and replaces it in place.
        val entry: ChatEntry = records.firstOrNull { it.id == roleId } ?: ChatEntry(role.roleId, role.roleName, avatar = role.head, messageType = "2").also {
            records.add(it)
            KeyValueStore.saveChatMessages(records)
        }
        val messages: MutableList<MessageBean> = KeyValueStore.getMessageDetails(roleId)
        // Later changes go through messages and are followed by notify calls on this adapter;
        // stable ids keep rows matched across those calls.
        val adapter: ActionItemBinder = ActionItemBinder().apply {
            animationEnable = false
            setHasStableIds(true)
            items = messages
            setOnItemClickListener { _, _, _ ->
                hideKeyboard(activity, binding.keywordInput)
            }
            // Only AI messages open the report dialog; returning true consumes the long press
            // either way.
            setOnItemLongClickListener { _, _, position ->
                hideKeyboard(activity, binding.keywordInput)
                if (messages[position].isAi) {
                    NavigationHelper.showReportDialog(activity) {
                        NavigationHelper.showLoading(activity)
                    }
                }
                true
            }
        }
        binding.viewModel = role
        binding.sendText = KeyValueStore.getDiamonds()
        binding.keyword = entry.keyword
        // With no stored suggestion, one is requested from the latest AI message of messageType 1;
        // if there is none, or its originContent is null, nothing is requested.
        if (entry.keyword.isBlank()) {
            val latestAssistantMessage: MessageBean? = messages.lastOrNull { it.isAi && it.messageType == 1 }
            if (latestAssistantMessage != null) {
                val lastText: String? = latestAssistantMessage.originContent
                if (lastText != null) {
                    requestSuggestion(roleId, activity, binding, entry, lastText)
                }
            }
        }
        val label: String = activity.getString(NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", "")))
        // The title is the label, a colon and the role title, with the part matching the second
        // resource string plus a colon coloured.
        binding.title.text = NavigationHelper.colorizeMatches(
            activity,
            label + ":" + GalleryConfig.getRoleTitle(roleId),
            activity.getString(NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", ""))) + ":",
            NavigationHelper.getColorResId(activity, TextHelper.decodeText("", ""))
        )
        PlayerCache.playCached(activity, role.resourcePath, binding.playerView)
        // Restores the draft this role had, which the TextWatcher below caches on every edit, and
        // puts the cursor at its end.
        if (!NavigationHelper.getCachedString(roleId).isBlank()) {
            binding.keywordInput.setText(NavigationHelper.getCachedString(roleId))
            binding.keywordInput.setSelection(NavigationHelper.getCachedString(roleId).length)
        }
        // A new chat is seeded with an opening message and the role's greeting, stamped one
        // millisecond apart so updateMessage can tell them apart by messageDate.
        if (messages.isEmpty()) {
            binding.loading = true
            val greetingList: MutableList<MessageBean> = ArrayList()
            val currentTimeMillis: Long = System.currentTimeMillis()
            greetingList.add(
                MessageBean(
                    loaded = false,
                    head = "",
                    sending = false,
                    content = GalleryConfig.getOpeningText(2),
                    originContent = GalleryConfig.getOpeningText(2),
                    messageDate = currentTimeMillis
                )
            )
            greetingList.add(
                MessageBean(
                    isAi = true,
                    head = role.head,
                    content = GalleryConfig.getGreeting(roleId),
                    originContent = GalleryConfig.getGreeting(roleId),
                    messageDate = currentTimeMillis + 1L
                )
            )
            appendMessages(messages, roleId, adapter, activity, binding, greetingList)
            // After three seconds the greeting is marked finished and saved; since the list was
            // empty before seeding, index 1 is always the greeting here.
            activity.lifecycleScope.launch {
                delay(3000L)
                messages[1].sending = false
                updateMessage(messages, roleId, adapter, entry, messages[1])
                binding.loading = false
                binding.visible = true
                activity.lifecycleScope.launch {
                    delay(200L)
                    binding.photoList.post { binding.photoList.fullScroll(View.FOCUS_DOWN) }
                }
                // The first suggestion comes from the greeting's text.
                requestSuggestion(roleId, activity, binding, entry, messages[1].content)
            }
        } else {
            binding.loading = false
            binding.visible = false
            // A reply still marked sending means the page was left before the answer arrived.
            if (messages.last().isAi && messages.last().sending) {
                // The last reply never finished: drop it and ask again
                messages.removeAt(messages.lastIndex)
                // After the removal, messages.size equals the removed row's old index: with 8
                // messages, index 7 goes and 7 is notified, then index 6 goes and 6 is notified.
                adapter.notifyItemRemoved(messages.size)
                // the message it answered is sent again, so it leaves the list first
                val unanswered = messages.removeAt(messages.lastIndex)
                adapter.notifyItemRemoved(messages.size)
                // The resend passes false so the lost reply is not charged a second time.
                sendMessage(binding, roleId, messages, role, adapter, activity, entry, unanswered.originContent, false)
            }
        }
        val recyclerView: RecyclerView = binding.messageList
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Change animations are turned off and then the animator is removed, so updateMessage's
        // in-place changes redraw without animation.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        binding.photoList.post { binding.photoList.fullScroll(View.FOCUS_DOWN) }
        NavigationHelper.setDebouncedClickListener(binding.sendButton) {
            // force is true, so this only opens the refill dialog and never sends; the shown
            // counter is updated after a rewarded ad.
            showLimitDialog(activity, true) { count -> binding.sendText = count }
            hideKeyboard(activity, binding.keywordInput)
        }
        NavigationHelper.setDebouncedClickListener(binding.rootLayout) {
            hideKeyboard(activity, binding.keywordInput)
            // Tapping the suggestion sends it as the prompt, but only when the counter is not
            // zero; otherwise the refill dialog opens instead.
            if (showLimitDialog(activity) { count -> binding.sendText = count }) {
                NavigationHelper.logEventWithParams(
                    TextHelper.decodeText("", ""),
                    mapOf(
                        TextHelper.decodeText("", "") to roleId.toString(),
                        TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
                    )
                )
                NavigationHelper.showInterstitialAd(activity, true) {
                    // Precondition: a suggestion must be bound by now, or the !! throws.
                    val keyword: String = binding.keyword!!
                    sendMessage(binding, roleId, messages, role, adapter, activity, entry, keyword)
                }
            }
        }
        binding.rootLayout.setOnLongClickListener {
            NavigationHelper.showReportDialog(activity) {
                NavigationHelper.showLoading(activity)
            }
            true
        }
        binding.keywordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // Caching happens on every edit, including the clear in sendInput, so a sent
                    // message does not come back as a draft.
                    NavigationHelper.cacheString(roleId, editable.toString())
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        NavigationHelper.setDebouncedClickListener(binding.sendIcon) {
            hideKeyboard(activity, binding.keywordInput)
            val input: Editable? = binding.keywordInput.text
            // Blank input is ignored before the counter is even checked.
            if (input != null && !input.isBlank()) {
                if (showLimitDialog(activity) { count -> binding.sendText = count }) {
                    NavigationHelper.logEventWithParams(
                        TextHelper.decodeText("", ""),
                        mapOf(
                            TextHelper.decodeText("", "") to roleId.toString(),
                            TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
                        )
                    )
                    NavigationHelper.showInterstitialAd(activity, true) {
                        sendInput(binding, binding, roleId, messages, role, adapter, activity, entry)
                    }
                }
            }
        }
        // Back press and the close button both go through the interstitial, and the page finishes
        // only from its completion callback.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                NavigationHelper.showInterstitialAd(activity, true) {
                    activity.finish()
                }
            }
        })
        NavigationHelper.setDebouncedClickListener(binding.closeButton) {
            NavigationHelper.showInterstitialAd(activity, true) {
                activity.finish()
            }
        }
    }

    private fun hideKeyboard(activity: FragmentActivity, view: View) {
        val inputMethodManager = activity.getSystemService(TextHelper.decodeText("", "")) as? InputMethodManager
        // If the cast yields null, nothing is hidden.
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Precondition: updated must already be in messages with an unchanged messageDate, which is
     * the only key used to find its row. It also refreshes the session entry's last message and
     * saves it.
     */
    private fun updateMessage(
        messages: MutableList<MessageBean>,
        roleId: Int,
        adapter: ActionItemBinder,
        entry: ChatEntry,
        updated: MessageBean
    ) {
        val position: Int = messages.indexOfFirst { it.messageDate == updated.messageDate }
        messages[position] = updated
        KeyValueStore.saveMessages(roleId, messages)
        adapter.notifyItemChanged(position)
        entry.lastMessage = messages.last()
        saveSession(roleId, entry)
    }

    /**
     * Reloads the stored session list and replaces the entry with the same id; when none matches,
     * the list is saved back unchanged, but the change event is still logged.
     */
    private fun saveSession(roleId: Int, entry: ChatEntry) {
        val records: MutableList<ChatEntry> = KeyValueStore.getChatMessages()
        val position: Int = records.indexOfFirst { it.id == roleId }
        if (position != -1) {
            records[position] = entry
        }
        KeyValueStore.saveChatMessages(records)
        entry.id.notifySessionChanged(lastMessageId = entry.lastMessage.id)
    }

    /**
     * Assumes the removed items were the last ones in the list: with 10 messages and 2 removed,
     * rows 8 and 9 are notified.
     */
    private fun removeMessages(
        messages: MutableList<MessageBean>,
        roleId: Int,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        binding: ChatRoomBinding,
        removed: MutableList<MessageBean>
    ) {
        val removedCount: Int = removed.size
        val oldSize: Int = messages.size
        messages.removeAll(removed)
        KeyValueStore.saveMessages(roleId, messages)
        adapter.notifyItemRangeRemoved(oldSize - removedCount, removedCount)
        // The 200 ms delay lets the list lay out the change before scrolling to the bottom;
        // appendMessages and the reply path do the same.
        activity.lifecycleScope.launch {
            delay(200L)
            binding.photoList.post { binding.photoList.fullScroll(View.FOCUS_DOWN) }
        }
    }

    private fun appendMessages(
        messages: MutableList<MessageBean>,
        roleId: Int,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        binding: ChatRoomBinding,
        added: MutableList<MessageBean>
    ) {
        // The new rows are always at the tail: 4 messages plus 2 added notifies rows 4 and 5.
        messages.addAll(added)
        KeyValueStore.saveMessages(roleId, messages)
        val addedCount: Int = added.size
        adapter.notifyItemRangeInserted(messages.size - addedCount, addedCount)
        activity.lifecycleScope.launch {
            delay(200L)
            binding.photoList.post { binding.photoList.fullScroll(View.FOCUS_DOWN) }
        }
    }

    /**
     * Appends the prompt and an empty AI placeholder one millisecond apart, so the reply handler
     * can find both by position and updateMessage can find each by its timestamp.
     */
    private fun sendMessage(
        binding: ChatRoomBinding,
        roleId: Int,
        messages: MutableList<MessageBean>,
        role: StoryBean,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        entry: ChatEntry,
        prompt: String?,
        spendsMessage: Boolean = true
    ) {
        val newMessages: MutableList<MessageBean> = ArrayList()
        val timestamp: Long = System.currentTimeMillis()
        newMessages.add(MessageBean(sending = false, content = prompt.orEmpty(), originContent = prompt.orEmpty(), messageDate = timestamp))
        newMessages.add(MessageBean(isAi = true, head = role.head, messageDate = timestamp + 1L))
        appendMessages(messages, roleId, adapter, activity, binding, newMessages)
        binding.loading = true
        // Only messages that are neither loaded nor sending count as history, and the new prompt
        // is expected to be the last of them, which the end index size - 1 leaves out: 10 kept
        // messages send indices 3 to 8, and 3 send indices 0 and 1.
        val history: List<MessageBean> = messages.filter { !it.loaded && !it.sending }
        // Send at most the last six finished messages before the new prompt
        ApiClient.sendMessage(roleId, prompt, history.subList(max(0, history.size - 7), history.size - 1)) { result ->
            if (result != null) {
                if (spendsMessage) {
                    // The counter drops by one only on success, and this runs on the callback's
                    // thread before the switch to the UI thread.
                    KeyValueStore.setDiamonds(KeyValueStore.getDiamonds() - 1)
                }
                activity.runOnUiThread {
                    binding.sendText = KeyValueStore.getDiamonds()
                    binding.loading = false
                    binding.visible = true
                    activity.lifecycleScope.launch {
                        delay(200L)
                        binding.photoList.post { binding.photoList.fullScroll(View.FOCUS_DOWN) }
                    }
                    // The prompt is second to last because nothing else is appended while a
                    // request runs.
                    val userMessage: MessageBean = messages[messages.lastIndex - 1]
                    // When the server returns a different prompt text, only the shown content
                    // changes; originContent keeps what was typed.
                    if (prompt != result.first) {
                        userMessage.content = result.first
                        updateMessage(messages, roleId, adapter, entry, userMessage)
                    }
                    val reply: MessageBean = messages.last()
                    reply.sending = false
                    // The reply shows the second value of the result and stores the third as
                    // originContent, which is also what the next suggestion is built from.
                    reply.content = result.second
                    reply.originContent = result.third
                    updateMessage(messages, roleId, adapter, entry, reply)
                    requestSuggestion(roleId, activity, binding, entry, result.third)
                }
            } else {
                activity.runOnUiThread {
                    binding.loading = false
                    // On failure both the prompt and the placeholder are removed, so the list and
                    // storage go back to their state before the send.
                    removeMessages(messages, roleId, adapter, activity, binding, newMessages)
                }
            }
        }
    }

    private fun requestSuggestion(roleId: Int, activity: FragmentActivity, binding: ChatRoomBinding, entry: ChatEntry, text: String?) {
        ApiClient.requestSuggestion(roleId, text) { result: String ->
            activity.runOnUiThread {
                showSuggestion(binding, result, entry, roleId)
            }
        }
    }

    private fun showSuggestion(binding: ChatRoomBinding, text: String, entry: ChatEntry, roleId: Int) {
        binding.visible = false
        binding.keyword = text
        // The suggestion is saved in the session entry too, so setupPage can show it again without
        // a new request.
        entry.keyword = text
        saveSession(roleId, entry)
    }

    /**
     * Returns true only when force is false and the counter is not zero; every other path opens
     * the refill dialog and returns false.
     */
    private fun showLimitDialog(activity: FragmentActivity, force: Boolean = false, onCountChanged: (Int) -> Unit): Boolean {
        if (force) {
            // Confirming plays a reward ad that adds GalleryConfig.getRewardCount() to the counter
            // and reports the new total; declining calls showLoading.
            CustomDialog(activity, 1, onConfirm = { confirmed ->
                if (confirmed) {
                    showRewardAd(activity) { rewarded ->
                        if (rewarded) {
                            NavigationHelper.showToast(TextHelper.decodeText("", ""))
                            KeyValueStore.setDiamonds(KeyValueStore.getDiamonds() + GalleryConfig.getRewardCount())
                            onCountChanged(KeyValueStore.getDiamonds())
                        }
                    }
                } else {
                    NavigationHelper.showLoading(activity)
                }
            }).show()
            return false
        }
        if (KeyValueStore.getDiamonds() == 0) {
            CustomDialog(activity, 1, onConfirm = { confirmed ->
                if (confirmed) {
                    showRewardAd(activity) { rewarded ->
                        if (rewarded) {
                            NavigationHelper.showToast(TextHelper.decodeText("", ""))
                            KeyValueStore.setDiamonds(KeyValueStore.getDiamonds() + GalleryConfig.getRewardCount())
                            onCountChanged(KeyValueStore.getDiamonds())
                        }
                    }
                } else {
                    NavigationHelper.showLoading(activity)
                }
            }).show()
            return false
        }
        return true
    }

    /**
     * Reports true on any success and ignores the result string; on failure it shows a toast and
     * reports false.
     */
    private fun showRewardAd(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        NavigationHelper.requestAdWithFallback(activity, object : ResultCallback<String> {
            override fun onFailure(message: String) {
                ToastHelper.show(
                    activity,
                    activity.getString(NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", "")))
                )
                callback(false)
            }

            override fun onSuccess(result: String) {
                callback(true)
            }
        })
    }

    private fun sendInput(
        inputBinding: ChatRoomBinding,
        binding: ChatRoomBinding,
        roleId: Int,
        messages: MutableList<MessageBean>,
        role: StoryBean,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        entry: ChatEntry
    ) {
        // The text is read before the field is cleared.
        sendMessage(binding, roleId, messages, role, adapter, activity, entry, inputBinding.keywordInput.text.toString())
        inputBinding.keywordInput.setText("")
    }
}
