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
import app.gallery.StoryBean as GroupInfo
import app.gallery.TextHelper
import callback.ResultCallback
import app.gallery.MessageBean
import app.gallery.NavigationHelper
import app.http.ResponseCallback
import app.network.client.ApiClient
import app.network.client.KeyValueStore as AppPrefs
import app.network.client.PlayerCache as PlayCache
import app.network.client.ToastHelper
import com.valbebex.app.dialog.CustomDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

object SessionEditorPage {

    fun setupPage(activity: FragmentActivity, binding: ChatRoomBinding) {
        activity.enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(0, 0))

        // 处理状态栏和导航栏高度
        binding.titleBar.setPadding(0, NavigationHelper.getStatusBarHeight(activity), 0, 0)
        binding.bottomBar.setPadding(0, 0, 0, NavigationHelper.getNavigationBarHeight(activity))
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            this.isAppearanceLightStatusBars = false
            this.isAppearanceLightNavigationBars = false
        }
        NavigationHelper.observeKeyboardHeight(activity) { keyboardHeight ->
            if (keyboardHeight > 0) {
                binding.bottomBar.setPadding(0, 0, 0, NavigationHelper.getNavigationBarHeight(activity) + keyboardHeight)
            } else {
                binding.bottomBar.setPadding(0, 0, 0, NavigationHelper.getNavigationBarHeight(activity))
            }
        }
        val index: Int = activity.intent.extras?.getInt(TextHelper.decodeText("", "")) ?: 0
        NavigationHelper.logEventWithParams(
            TextHelper.decodeText("", ""),
            mapOf(
                TextHelper.decodeText("", "") to index.toString(),
                TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
            )
        )
        val role: GroupInfo = GalleryConfig.storyList.firstOrNull { it.roleId == index }!!
        val records: MutableList<ChatEntry> = AppPrefs.getChatMessages()
        val entry: ChatEntry = records.firstOrNull { it.id == index } ?: ChatEntry(role.roleId, role.roleName, avatar = role.head, messageType = "2").also {
            records.add(it)
            AppPrefs.saveChatMessages(records)
        }
        val messages: MutableList<MessageBean> = AppPrefs.getMessageDetails(index)
        val adapter: ActionItemBinder = ActionItemBinder().apply {
            animationEnable = false
            setHasStableIds(true)
            items = messages
            setOnItemClickListener { _, _, _ ->
                hideKeyboard(activity, binding.keywordInput)
            }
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
        binding.sendText = AppPrefs.getDiamonds()
        binding.keyword = entry.keyword
        if (entry.keyword.isBlank()) {
            val latestAssistantMessage: MessageBean? = messages.lastOrNull { it.isAi && it.messageType == 1 }
            if (latestAssistantMessage != null) {
                val lastText: String? = latestAssistantMessage.originContent
                if (lastText != null) {
                    renameSession(index, activity, binding, entry, lastText)
                }
            }
        }
        val label: String = activity.getString(NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", "")))
        binding.title.text = NavigationHelper.colorizeMatches(
            activity,
            label + ":" + GalleryConfig.getRoleTitle(index),
            activity.getString(NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", ""))) + ":",
            NavigationHelper.getColorResId(activity, TextHelper.decodeText("", ""))
        )
        PlayCache.playCached(activity, role.resourcePath, binding.playerView)
        if (!NavigationHelper.getCachedString(index).isBlank()) {
            binding.keywordInput.setText(NavigationHelper.getCachedString(index))
            binding.keywordInput.setSelection(NavigationHelper.getCachedString(index).length)
        }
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
                    content = GalleryConfig.getGreeting(index),
                    originContent = GalleryConfig.getGreeting(index),
                    messageDate = currentTimeMillis + 1L
                )
            )
            appendMessages(messages, index, adapter, activity, binding, greetingList)
            activity.lifecycleScope.launch {
                delay(3000L)
                messages[1].sending = false
                updateMessage(messages, index, adapter, entry, messages[1])
                binding.loading = false
                binding.visible = true
                activity.lifecycleScope.launch {
                    delay(200L)
                    binding.photoList.post { binding.photoList.fullScroll(130) }
                }
                renameSession(index, activity, binding, entry, messages[1].content)
            }
        } else {
            binding.loading = false
            binding.visible = false
            if (messages.last().isAi && messages.last().sending) {
                // The last reply never finished: drop it and ask again
                messages.removeAt(messages.lastIndex)
                adapter.notifyItemRemoved(messages.size)
                // the message it answered is sent again, so it leaves the list first
                val unanswered = messages.removeAt(messages.lastIndex)
                adapter.notifyItemRemoved(messages.size)
                createMessages(binding, index, messages, role, adapter, activity, entry, unanswered.originContent, false)
            }
        }
        val recyclerView: RecyclerView = binding.messageList
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // 130 scrolls the view to its bottom
        binding.photoList.post { binding.photoList.fullScroll(130) }
        NavigationHelper.setDebouncedClickListener(binding.sendButton) {
            showLimitDialog(activity, true) { count -> binding.sendText = count }
            hideKeyboard(activity, binding.keywordInput)
        }
        NavigationHelper.setDebouncedClickListener(binding.rootLayout) {
            hideKeyboard(activity, binding.keywordInput)
            if (showLimitDialog(activity) { count -> binding.sendText = count }) {
                NavigationHelper.logEventWithParams(
                    TextHelper.decodeText("", ""),
                    mapOf(
                        TextHelper.decodeText("", "") to index.toString(),
                        TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
                    )
                )
                NavigationHelper.showInterstitialAd(activity, true) {
                    val keyword: String = binding.keyword!!
                    createMessages(binding, index, messages, role, adapter, activity, entry, keyword)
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
                    NavigationHelper.cacheString(index, editable.toString())
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        NavigationHelper.setDebouncedClickListener(binding.sendIcon) {
            hideKeyboard(activity, binding.keywordInput)
            val input: Editable? = binding.keywordInput.text
            if (input != null && !input.isBlank()) {
                if (showLimitDialog(activity) { count -> binding.sendText = count }) {
                    NavigationHelper.logEventWithParams(
                        TextHelper.decodeText("", ""),
                        mapOf(
                            TextHelper.decodeText("", "") to index.toString(),
                            TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
                        )
                    )
                    NavigationHelper.showInterstitialAd(activity, true) {
                        startSendChat(binding, binding, index, messages, role, adapter, activity, entry)
                    }
                }
            }
        }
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
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun updateMessage(
        messages: MutableList<MessageBean>,
        index: Int,
        adapter: ActionItemBinder,
        entry: ChatEntry,
        updated: MessageBean
    ) {
        val position: Int = messages.indexOfFirst { it.messageDate == updated.messageDate }
        messages[position] = updated
        AppPrefs.saveMessages(index, messages)
        adapter.notifyItemChanged(position)
        entry.lastMessage = messages.last()
        saveSession(index, entry)
    }

    private fun saveSession(index: Int, entry: ChatEntry) {
        val records: MutableList<ChatEntry> = AppPrefs.getChatMessages()
        val position: Int = records.indexOfFirst { it.id == index }
        if (position != -1) {
            records[position] = entry
        }
        AppPrefs.saveChatMessages(records)
        entry.id.notifySessionChanged(lastMessageId = entry.lastMessage.id)
    }

    private fun removeMessages(
        messages: MutableList<MessageBean>,
        index: Int,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        binding: ChatRoomBinding,
        removed: MutableList<MessageBean>
    ) {
        val removedCount: Int = removed.size
        val oldSize: Int = messages.size
        messages.removeAll(removed)
        AppPrefs.saveMessages(index, messages)
        adapter.notifyItemRangeRemoved(oldSize - removedCount, removedCount)
        activity.lifecycleScope.launch {
            delay(200L)
            binding.photoList.post { binding.photoList.fullScroll(130) }
        }
    }

    private fun appendMessages(
        messages: MutableList<MessageBean>,
        index: Int,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        binding: ChatRoomBinding,
        added: MutableList<MessageBean>
    ) {
        messages.addAll(added)
        AppPrefs.saveMessages(index, messages)
        val addedCount: Int = added.size
        adapter.notifyItemRangeInserted(messages.size - addedCount, addedCount)
        activity.lifecycleScope.launch {
            delay(200L)
            binding.photoList.post { binding.photoList.fullScroll(130) }
        }
    }

    private fun createMessages(
        binding: ChatRoomBinding,
        index: Int,
        aiMessages: MutableList<MessageBean>,
        config: GroupInfo,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        entry: ChatEntry,
        prompt: String?,
        showLimitDialog: Boolean = true
    ) {
        val aiRequest: MutableList<MessageBean> = ArrayList()
        val timestamp: Long = System.currentTimeMillis()
        aiRequest.add(MessageBean(sending = false, content = prompt.orEmpty(), originContent = prompt.orEmpty(), messageDate = timestamp))
        aiRequest.add(MessageBean(isAi = true, head = config.head, messageDate = timestamp + 1L))
        appendMessages(aiMessages, index, adapter, activity, binding, aiRequest)
        binding.loading = true
        val history: List<MessageBean> = aiMessages.filter { !it.loaded && !it.sending }
        // Send at most the last six finished messages before the new prompt
        ApiClient.sendMessage(index, prompt, history.subList(max(0, history.size - 7), history.size - 1)) { result ->
            if (result != null) {
                if (showLimitDialog) {
                    AppPrefs.setDiamonds(AppPrefs.getDiamonds() - 1)
                }
                activity.runOnUiThread {
                    binding.sendText = AppPrefs.getDiamonds()
                    binding.loading = false
                    binding.visible = true
                    activity.lifecycleScope.launch {
                        delay(200L)
                        binding.photoList.post { binding.photoList.fullScroll(130) }
                    }
                    val userMessage: MessageBean = aiMessages[aiMessages.lastIndex - 1]
                    if (prompt != result.first) {
                        userMessage.content = result.first
                        updateMessage(aiMessages, index, adapter, entry, userMessage)
                    }
                    val reply: MessageBean = aiMessages.last()
                    reply.sending = false
                    reply.content = result.second
                    reply.originContent = result.third
                    updateMessage(aiMessages, index, adapter, entry, reply)
                    renameSession(index, activity, binding, entry, result.third)
                }
            } else {
                activity.runOnUiThread {
                    binding.loading = false
                    removeMessages(aiMessages, index, adapter, activity, binding, aiRequest)
                }
            }
        }
    }

    private fun renameSession(index: Int, activity: FragmentActivity, binding: ChatRoomBinding, entry: ChatEntry, request: String?) {
        ApiClient.requestSuggestion(index, request) { result: String ->
            activity.runOnUiThread {
                updateMessageText(binding, result, entry, index)
            }
        }
    }

    private fun updateMessageText(binding: ChatRoomBinding, text: String, entry: ChatEntry, index: Int) {
        binding.visible = false
        binding.keyword = text
        entry.keyword = text
        saveSession(index, entry)
    }

    private fun showLimitDialog(activity: FragmentActivity, checkday: Boolean = false, action: (Int) -> Unit): Boolean {
        if (checkday) {
            CustomDialog(activity, 1, onConfirm = { confirmed ->
                if (confirmed) {
                    showRewardAd(activity) { rewarded ->
                        if (rewarded) {
                            NavigationHelper.showToast(TextHelper.decodeText("", ""))
                            AppPrefs.setDiamonds(AppPrefs.getDiamonds() + GalleryConfig.getRewardCount())
                            action(AppPrefs.getDiamonds())
                        }
                    }
                } else {
                    NavigationHelper.showLoading(activity)
                }
            }).show()
            return false
        }
        if (AppPrefs.getDiamonds() == 0) {
            CustomDialog(activity, 1, onConfirm = { confirmed ->
                if (confirmed) {
                    showRewardAd(activity) { rewarded ->
                        if (rewarded) {
                            NavigationHelper.showToast(TextHelper.decodeText("", ""))
                            AppPrefs.setDiamonds(AppPrefs.getDiamonds() + GalleryConfig.getRewardCount())
                            action(AppPrefs.getDiamonds())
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

    private fun startSendChat(
        inputBinding: ChatRoomBinding,
        binding: ChatRoomBinding,
        index: Int,
        messages: MutableList<MessageBean>,
        config: GroupInfo,
        adapter: ActionItemBinder,
        activity: FragmentActivity,
        entry: ChatEntry
    ) {
        createMessages(binding, index, messages, config, adapter, activity, entry, inputBinding.keywordInput.text.toString())
        inputBinding.keywordInput.setText("")
    }
}
