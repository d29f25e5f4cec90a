/*
 * Builds and runs a chat screen with one role. initView finds the role in GalleryConfig, loads or
 * creates its ChatEntry and stored messages, and wires every control to companion helpers. A send
 * appends the user message and an AI placeholder, then asks ApiClient for a reply; the reply fills
 * the placeholder, and a failure removes both rows. Completed replies lower a shared counter, and
 * at zero appendNextImage adds an image from a pool that a rewarded ad unlocks. Every list change
 * is saved through KeyValueStore and copied into the ChatEntry as its last message, and sending is
 * gated by showLimitDialog.
 */
package app.chat.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.DrawableBindingAdapter
import app.databinding.ActivityMessageBinding
import app.gallery.ChatEntry
import app.gallery.CommonImage
import app.gallery.FindBean
import app.gallery.GalleryConfig
import app.gallery.MessageBean
import app.gallery.TextHelper
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.NavigationHelper.getCachedString
import app.gallery.NavigationHelper.getFileName
import app.gallery.NavigationHelper.getNavigationBarHeight
import app.gallery.NavigationHelper.getStatusBarHeight
import app.gallery.NavigationHelper.resolveStringResId
import app.gallery.NavigationHelper.startActivityWithExtras
import app.gallery.NavigationHelper.logEventWithParams
import app.gallery.NavigationHelper.observeKeyboardHeight
import app.gallery.NavigationHelper.openStore
import app.gallery.NavigationHelper.cacheString
import app.gallery.NavigationHelper.showInterstitialAd
import app.gallery.NavigationHelper.requestAdWithFallback
import app.gallery.NavigationHelper.showReportDialog
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import app.network.client.ToastHelper
import callback.ResultCallback
import com.valbebex.app.DetailActivity
import com.valbebex.app.PreviewActivity
import com.valbebex.app.dialog.CustomDialog
import com.valbebex.app.dialog.GiveUpDialog
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class RoleChatScreen {

    companion object {

        @JvmStatic
        fun initView(activity: FragmentActivity, binding: ActivityMessageBinding) {
            // Edge-to-edge lets content draw under the system bars, so the title and bottom bars
            // are padded by the status and navigation bar heights next.
            activity.enableEdgeToEdge(
                navigationBarStyle = SystemBarStyle.auto(
                    android.graphics.Color.TRANSPARENT,
                    android.graphics.Color.TRANSPARENT
                )
            )
            binding.titleBar.setPadding(0, activity.getStatusBarHeight(), 0, 0)
            binding.bottomBar.setPadding(0, 0, 0, activity.getNavigationBarHeight())
            // With both flags false the status and navigation bars draw light icons.
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
            // 键盘弹出时抬高底部输入栏
            activity.observeKeyboardHeight { height ->
                if (height > 0) {
                    // Example: a 48 px navigation bar and an 800 px keyboard pad the bottom bar by
                    // 848; a height of 0 restores the plain 48.
                    binding.bottomBar.setPadding(0, 0, 0, activity.getNavigationBarHeight() + height)
                } else {
                    binding.bottomBar.setPadding(0, 0, 0, activity.getNavigationBarHeight())
                }
            }

            val roleId = activity.intent.extras?.getInt(TextHelper.decodeText("", "")) ?: 0
            logEventWithParams(TextHelper.decodeText("", ""), mapOf(
                TextHelper.decodeText("", "") to roleId.toString(),
                TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
            ))
            // Cover mode takes roles from GalleryConfig.imageList instead of cardList. Further
            // down it also hides the image button and makes appendNextImage return at once.
            val isCoverMode = activity.intent.extras?.getBoolean(TextHelper.decodeText("", "")) ?: false

            // an image-row role's id and flag meet on one blank key, so its id reads 0: no role, the screen closes
            val role = (if (isCoverMode) GalleryConfig.imageList else GalleryConfig.cardList)
                .find { it.roleId == roleId } ?: return activity.finish()
            // When no stored chat has this id, a new ChatEntry built from the role is added and
            // the whole list is saved. saveChat can then find it by index later.
            val chats = KeyValueStore.getChatMessages()
            val chat = chats.find { it.id == roleId } ?: ChatEntry(
                role.roleId, role.roleName, role.coverTm, role.head
            ).also {
                chats.add(it)
                KeyValueStore.saveChatMessages(chats)
            }

            // 待发送的图片池：角色图片与通用图片各加入两次
            val poolItems = mutableListOf<CommonImage>()
            val roleImages = mutableListOf<CommonImage>()
            // Only role pages with isLock 0 and image items not yet unlocked enter the pool.
            GalleryConfig.pageMap[role.roleId]?.filter { it.isLock == 0 }?.forEach {
                roleImages.add(CommonImage(it.image, it.imageTm))
            }

            val commonImages = mutableListOf<CommonImage>()
            GalleryConfig.getImageItems().filter { !it.isUnlock }.forEach {
                commonImages.add(CommonImage(it.image, it.imageTm))
            }

            // Role images go in twice, then common images twice: role [r1, r2] and common [c1]
            // give [r1, r2, r1, r2, c1, c1]. nextImage takes from the front, so role images come
            // out first.
            poolItems.addAll(roleImages)
            poolItems.addAll(roleImages)
            poolItems.addAll(commonImages)
            poolItems.addAll(commonImages)

            // A Ref.IntRef so every lambda and helper below lowers and resets the same counter. It
            // starts at GalleryConfig.getRetryCount() and counts the replies left before the next
            // pool image.
            val retryCount = Ref.IntRef()
            retryCount.element = GalleryConfig.getRetryCount()
            val messages = KeyValueStore.getMessageDetails(roleId)
            // 是否显示锁
            for (message in messages) {
                if (message.messageType == 2) {
                    // isLock 1 marks an image already unlocked. unlockAndPreview stores each
                    // unlocked content through addName, which containsName checks here on every
                    // open.
                    message.isLock = if (KeyValueStore.containsName(message.content)) 1 else 0
                }
            }

            // The click handlers index the same messages list that is submitted here. Every later
            // change mutates that list and notifies the adapter by position.
            val adapter = DrawableBindingAdapter()
            adapter.animationEnable = false
            adapter.setHasStableIds(true)
            adapter.submitList(messages)
            adapter.setOnItemClickListener { _, _, position ->
                onItemClick(activity, binding, messages, poolItems, roleId, adapter, chat, position)
            }
            adapter.setOnItemLongClickListener { _, _, position ->
                onItemLongClick(activity, binding, messages, position)
            }
            binding.item = role
            binding.count = GalleryConfig.getCount()
            binding.title = chat.newTitle
            // A chat with no stored title asks for one, based on the last received text message,
            // when there is one.
            if (chat.newTitle.isBlank()) {
                messages.lastOrNull { it.isReceived && it.messageType == 1 }?.content?.let {
                    requestSuggestion(roleId, activity, binding, chat, it)
                }
            }
            // Restores the draft cached by the text watcher below and puts the cursor at its end.
            if (!getCachedString(roleId).isBlank()) {
                binding.searchInput.setText(getCachedString(roleId))
                binding.searchInput.setSelection(getCachedString(roleId).length)
            }

            // A fresh chat gets two opening rows: a user-side line and an AI greeting dated one
            // millisecond later, because replaceItem tells rows apart by messageDate.
            if (messages.isEmpty()) {
                binding.selected = true
                val greetings = mutableListOf<MessageBean>()
                val millis = System.currentTimeMillis()
                greetings.add(
                    MessageBean(
                        isSelected = false,
                        head = "",
                        sending = false,
                        originContent = GalleryConfig.getOpeningText(1),
                        content = GalleryConfig.getOpeningText(1),
                        messageDate = millis))
                greetings.add(
                    MessageBean(
                        isAi = true,
                        head = role.head,
                        originContent = GalleryConfig.getTitle(roleId),
                        content = GalleryConfig.getTitle(roleId),
                        messageDate = millis + 1L))

                appendItems(messages, roleId, adapter, activity, binding, greetings)
                // After 3 seconds the greeting, which is index 1 because the list was empty
                // before, is marked sent and the input is enabled. Then a title is requested and
                // the counter drops by one, which may already add a pool image.
                activity.lifecycleScope.launch {
                    delay(3000L)
                    messages[1].sending = false
                    replaceItem(messages, roleId, adapter, chat, messages[1])
                    binding.selected = false
                    binding.enabled = true
                    // 回到底部
                    activity.lifecycleScope.launch {
                        delay(200L)
                        binding.scrollView.post { scrollListToEnd(binding) }
                    }
                    requestSuggestion(roleId, activity, binding, chat, messages[1].originContent)
                    retryCount.element--
                    appendNextImage(isCoverMode, retryCount, binding, role, poolItems, messages, roleId, adapter, activity, false)
                }
            } else {
                binding.selected = false
                binding.enabled = false

                // 上次回复未完成时重新发送
                if (messages.last().isReceived && messages.last().sending && messages.last().messageType == 1) {
                    // Each notifyItemRemoved(messages.size) names the index just vacated, since
                    // size has already shrunk by one; from 6 rows the two calls notify 5 and then
                    // 4.
                    messages.removeAt(messages.lastIndex)
                    adapter.notifyItemRemoved(messages.size)
                    // the message it answered is sent again, so it leaves the list first
                    val unanswered = messages.removeAt(messages.lastIndex)
                    adapter.notifyItemRemoved(messages.size)
                    // spendsMessage is false, so onReply does not take a coin for this resend.
                    sendMessage(binding, roleId, messages, role, adapter, activity, retryCount, chat, isCoverMode, poolItems, unanswered.content, false)
                }
            }
            val recyclerView = binding.recyclerView
            (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = adapter

            // Posted so the scroll runs after the first layout of the submitted messages.
            binding.scrollView.post {
                scrollListToEnd(binding)
            }

            binding.headerView.setDebouncedClickListener {
                // The header only offers a refill: with force set, showLimitDialog always shows
                // the dialog and returns false.
                offerRefill(activity, binding)
            }

            binding.titleLayout.setDebouncedClickListener {
                hideKeyboard(activity, binding.searchInput)
                // Tapping the suggested title sends it as a message, passing the same gates as the
                // send button: limit check, log, then an interstitial before sending.
                if (showLimitDialog(activity) { binding.count = it }) {
                    logEventWithParams(TextHelper.decodeText("", ""), mapOf(
                        TextHelper.decodeText("", "") to roleId.toString(),
                        TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
                    ))
                    activity.showInterstitialAd(true) {
                        val title = binding.title!!
                        sendMessage(binding, roleId, messages, role, adapter, activity, retryCount, chat, isCoverMode, poolItems, title)
                    }
                }
            }

            binding.titleLayout.setOnLongClickListener { handleLongClick(activity, it) }

            binding.searchIcon.visibility = if (isCoverMode) View.GONE else View.VISIBLE
            binding.searchIcon.setDebouncedClickListener {
                if (showLimitDialog(activity) { binding.count = it }) {
                    // The image button skips the wait. Setting the counter to 0 lets
                    // appendNextImage add an image now, and isManual spends a coin and adds a tip
                    // line.
                    retryCount.element = 0
                    appendNextImage(isCoverMode, retryCount, binding, role, poolItems, messages, roleId, adapter, activity, true)
                    hideKeyboard(activity, binding.searchInput)
                }
            }
            binding.searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // Every edit is cached per role, and initView reads it back as the draft
                        // on the next open.
                        cacheString(roleId, s.toString())
                    }
                }
            })

            binding.menuButton.setDebouncedClickListener {
                sendInput(activity, binding, roleId, messages, role, adapter, retryCount, chat, isCoverMode, poolItems)
            }

            activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { onBackPressed(activity, roleId) }
            })

            binding.backButton.setDebouncedClickListener {
                onBackPressed(activity, roleId)
            }
        }

        private fun onBackPressed(activity: FragmentActivity, roleId: Int) {
            // In card mode with a nonzero index, back opens GiveUpDialog and stores getIndex()
            // minus 1 through setSavedIndex before any choice is made. Otherwise back shows an
            // interstitial and then finishes.
            if (GalleryConfig.isCardMode()) {
                if (KeyValueStore.getIndex() != 0) {
                    GiveUpDialog(activity, roleId) {
                        onGiveUpResult(activity, it)
                    }.show()
                    KeyValueStore.setSavedIndex(KeyValueStore.getIndex() - 1)
                    return
                }
                activity.showInterstitialAd(true) {
                    activity.finish()
                }
                return
            }
            activity.showInterstitialAd(true) {
                activity.finish()
            }
        }

        private fun onGiveUpResult(activity: FragmentActivity, result: Int) {
            // Result -1 finishes after an interstitial, and 0 opens the store. Any other value
            // finishes after an interstitial, first opening DetailActivity with that value when it
            // is positive.
            when (result) {
                -1 -> activity.showInterstitialAd(true) {
                    activity.finish()
                }
                0 -> activity.openStore()
                else -> activity.showInterstitialAd(true) {
                    if (result > 0) {
                        activity.startActivityWithExtras(DetailActivity::class.java, bundleOf(TextHelper.decodeText("", "") to result))
                    }
                    activity.finish()
                }
            }
        }

        private fun scrollListToEnd(binding: ActivityMessageBinding) {
            // Scrolls the outer scroll view that holds the list, not the recycler itself.
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }

        private fun hideKeyboard(activity: FragmentActivity, view: View) {
            // as? leaves the manager null when the service is not an InputMethodManager, and then
            // nothing is hidden.
            val inputMethodManager = activity.getSystemService(TextHelper.decodeText("", "")) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        private fun handleLongClick(activity: FragmentActivity, view: View): Boolean {
            // Returning true consumes the long press; the report dialog's callback opens the
            // store.
            activity.showReportDialog {
                activity.openStore()
            }
            return true
        }

        private fun offerRefill(activity: FragmentActivity, binding: ActivityMessageBinding) {
            hideKeyboard(activity, binding.searchInput)
            showLimitDialog(activity, true) { binding.count = it }
        }

        private fun sendInput(
            activity: FragmentActivity,
            binding: ActivityMessageBinding,
            roleId: Int,
            messages: MutableList<MessageBean>,
            role: FindBean,
            adapter: DrawableBindingAdapter,
            retryCount: Ref.IntRef,
            chat: ChatEntry,
            isCoverMode: Boolean,
            poolItems: MutableList<CommonImage>
        ) {
            hideKeyboard(activity, binding.searchInput)
            val text = binding.searchInput.text
            // Blank input only hides the keyboard. The text is read again when the ad callback
            // runs and the field is then cleared, which the watcher caches as an empty draft.
            if (text != null && !text.isBlank()) {
                if (!showLimitDialog(activity) { binding.count = it }) {
                    return
                }
                logEventWithParams(TextHelper.decodeText("", ""), mapOf(
                    TextHelper.decodeText("", "") to roleId.toString(),
                    TextHelper.decodeText("", "") to TextHelper.decodeText("", "")
                ))
                activity.showInterstitialAd(true) {
                    sendMessage(binding, roleId, messages, role, adapter, activity, retryCount, chat, isCoverMode, poolItems, binding.searchInput.text.toString())
                    binding.searchInput.setText("")
                }
            }
        }

        /**
         * 次数不足时弹窗，返回是否可以继续
         */
        private fun showLimitDialog(
            activity: FragmentActivity,
            force: Boolean = false,
            onCountChanged: (Int) -> Unit
        ): Boolean {
            // Returns true only when no dialog is needed. force, or a count of 0, shows the dialog
            // and returns false. Confirming plays a rewarded ad that adds
            // GalleryConfig.getRewardCoins() coins and reports the new total, and declining opens
            // the store.
            if (force) {
                CustomDialog(activity, 1) { confirmed ->
                    if (confirmed) {
                        showRewardAd(activity) { rewarded ->
                            if (rewarded) {
                                TextHelper.decodeText("", "").logEventWithParams()
                                KeyValueStore.setCoins(KeyValueStore.getCoins() + GalleryConfig.getRewardCoins())
                                onCountChanged(KeyValueStore.getCoins())
                            }
                        }
                    } else {
                        activity.openStore()
                    }
                }.show()
                return false
            }
            if (GalleryConfig.getCount() == 0) {
                CustomDialog(activity, 1) { confirmed ->
                    if (confirmed) {
                        showRewardAd(activity) { rewarded ->
                            if (rewarded) {
                                TextHelper.decodeText("", "").logEventWithParams()
                                KeyValueStore.setCoins(KeyValueStore.getCoins() + GalleryConfig.getRewardCoins())
                                onCountChanged(KeyValueStore.getCoins())
                            }
                        }
                    } else {
                        activity.openStore()
                    }
                }.show()
                return false
            }
            return true
        }

        private fun showRewardAd(activity: FragmentActivity, onResult: (Boolean) -> Unit) {
            // Turns requestAdWithFallback into a boolean: failure shows a toast and reports false,
            // success reports true, and the string results are ignored.
            activity.requestAdWithFallback(object : ResultCallback<String> {
                override fun onFailure(error: String) {
                    ToastHelper.show(activity, activity.getString(activity.resolveStringResId(TextHelper.decodeText("", ""))))
                    onResult(false)
                }

                override fun onSuccess(result: String) {
                    onResult(true)
                }
            })
        }

        private fun onItemClick(
            activity: FragmentActivity,
            binding: ActivityMessageBinding,
            messages: MutableList<MessageBean>,
            poolItems: MutableList<CommonImage>,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            chat: ChatEntry,
            position: Int
        ) {
            hideKeyboard(activity, binding.searchInput)
            val message = messages[position]
            // Only AI image rows react; rows of type 1 and rows not from the AI return at once.
            if (message.messageType == 1 || !message.isAi) {
                return
            }
            // 已解锁直接预览
            if (message.isLock == 1) {
                activity.showInterstitialAd(true) {
                    activity.startActivityWithExtras(PreviewActivity::class.java, bundleOf(TextHelper.decodeText("", "") to message.content))
                }
                return
            }
            // A locked image needs a rewarded ad first, and unlockAndPreview does nothing when the
            // ad fails.
            showRewardAd(activity) {
                unlockAndPreview(message, messages, poolItems, activity, roleId, adapter, chat, it)
            }
        }

        private fun onItemLongClick(
            activity: FragmentActivity,
            binding: ActivityMessageBinding,
            messages: MutableList<MessageBean>,
            position: Int
        ): Boolean {
            hideKeyboard(activity, binding.searchInput)
            val message = messages[position]
            // A long press on user rows and on images with isLock 0 is consumed without a dialog;
            // other received rows open the report dialog.
            if (!message.isReceived) {
                return true
            }
            if (message.messageType == 2 && message.isLock == 0) {
                return true
            }
            activity.showReportDialog {
                activity.openStore()
            }
            return true
        }

        /**
         * 解锁图片并打开预览
         */
        private fun unlockAndPreview(
            message: MessageBean,
            messages: MutableList<MessageBean>,
            poolItems: MutableList<CommonImage>,
            activity: FragmentActivity,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            chat: ChatEntry,
            rewarded: Boolean
        ) {
            if (!rewarded) {
                return
            }
            message.isLock = 1
            replaceItem(messages, roleId, adapter, chat, message)
            // The pool holds each image twice, so one image can sit in a second message with the
            // same originContent and a different messageDate. The first such match is unlocked as
            // well.
            val sameImage = messages.firstOrNull { it.originContent == message.originContent && it.messageDate != message.messageDate }
            if (sameImage != null) {
                sameImage.isLock = 1
                replaceItem(messages, roleId, adapter, chat, sameImage)
            }
            // Drops every pool entry with this preview, so this pool stops offering the image just
            // unlocked.
            poolItems.removeIf { it.imageTm == message.originContent }
            // Recorded by content so that initView marks the image unlocked on later opens through
            // containsName.
            KeyValueStore.addName(message.content)
            logEventWithParams(TextHelper.decodeText("", ""),
                mapOf(TextHelper.decodeText("", "") to getFileName(message.content)))
            activity.startActivityWithExtras(PreviewActivity::class.java, bundleOf(TextHelper.decodeText("", "") to message.content))
        }

        private fun replaceItem(
            messages: MutableList<MessageBean>,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            chat: ChatEntry,
            message: MessageBean
        ) {
            // Rows are matched by messageDate, which is why the messages created together are
            // dated 1 ms apart.
            val index = messages.indexOfFirst { it.messageDate == message.messageDate }
            messages[index] = message
            KeyValueStore.saveMessages(roleId, messages)
            adapter.notifyItemChanged(index)
            // lastMessage is always set to the list's final row, whichever row changed, and
            // saveChat persists it.
            chat.lastMessage = messages.last()
            saveChat(roleId, chat)
        }

        private fun saveChat(roleId: Int, chat: ChatEntry) {
            val chats = KeyValueStore.getChatMessages()
            val index = chats.indexOfFirst { it.id == roleId }
            // A chat missing from storage is not added back; the list is saved unchanged.
            if (index != -1) {
                chats[index] = chat
            }
            KeyValueStore.saveChatMessages(chats)
        }

        private fun appendItems(
            messages: MutableList<MessageBean>,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            activity: FragmentActivity,
            binding: ActivityMessageBinding,
            items: List<MessageBean>
        ) {
            messages.addAll(items)
            KeyValueStore.saveMessages(roleId, messages)
            val size = items.size
            // Example: 5 stored messages plus 2 new ones give size 7, so the range inserted starts
            // at 5 with length 2.
            adapter.notifyItemRangeInserted(messages.size - size, size)
            // 回到底部
            activity.lifecycleScope.launch {
                delay(200L)
                binding.scrollView.post { scrollListToEnd(binding) }
            }
        }

        private fun removeItems(
            messages: MutableList<MessageBean>,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            activity: FragmentActivity,
            binding: ActivityMessageBinding,
            items: List<MessageBean>
        ) {
            val size = items.size
            val oldSize = messages.size
            messages.removeAll(items)
            KeyValueStore.saveMessages(roleId, messages)
            // Notifies as if the removed items were the final rows: removing 2 from 7 messages
            // reports the range starting at 5 with length 2.
            adapter.notifyItemRangeRemoved(oldSize - size, size)
            // 回到底部
            activity.lifecycleScope.launch {
                delay(200L)
                binding.scrollView.post { scrollListToEnd(binding) }
            }
        }

        /**
         * 发送消息并请求回复
         */
        private fun sendMessage(
            binding: ActivityMessageBinding,
            roleId: Int,
            messages: MutableList<MessageBean>,
            role: FindBean,
            adapter: DrawableBindingAdapter,
            activity: FragmentActivity,
            retryCount: Ref.IntRef,
            chat: ChatEntry,
            isCoverMode: Boolean,
            poolItems: MutableList<CommonImage>,
            input: String,
            spendsMessage: Boolean = true
        ) {
            // The user message and an empty AI placeholder go in first, 1 ms apart.
            // binding.selected stays true until onReply's failure path or showReply clears it.
            val newItems = mutableListOf<MessageBean>()
            val millis = System.currentTimeMillis()
            newItems.add(MessageBean(sending = false, originContent = input, content = input, messageDate = millis))
            newItems.add(MessageBean(isAi = true, head = role.head, messageDate = millis + 1L))
            appendItems(messages, roleId, adapter, activity, binding, newItems)
            binding.selected = true
            // 最近的对话记录，不含本次发送的消息
            val history = messages.filter { it.messageType == 1 && !it.isTip && !it.sending }
            // The last history entry is left out as the message just sent, so subList(max(0, n -
            // 7), n - 1) passes at most six earlier entries. With n = 10 that is indices 3 to 8.
            ApiClient.sendMessage(roleId, input, history.subList(maxOf(0, history.size - 7), history.size - 1)) { reply ->
                onReply(spendsMessage, binding, activity, newItems, messages, retryCount, input, roleId, adapter, chat, isCoverMode, role, poolItems, reply)
            }
        }

        private fun onReply(
            spendsMessage: Boolean,
            binding: ActivityMessageBinding,
            activity: FragmentActivity,
            newItems: List<MessageBean>,
            messages: MutableList<MessageBean>,
            retryCount: Ref.IntRef,
            input: String,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            chat: ChatEntry,
            isCoverMode: Boolean,
            role: FindBean,
            poolItems: MutableList<CommonImage>,
            reply: Triple<String, String, String>?
        ) {
            // A null reply counts as failure: both new rows are removed and no coin is spent. On
            // success one coin is spent, unless this is a resend.
            if (reply != null) {
                if (spendsMessage) {
                    KeyValueStore.setCoins(KeyValueStore.getCoins() - 1)
                }
                binding.count = GalleryConfig.getCount()
                activity.runOnUiThread {
                    showReply(binding, activity, messages, reply, retryCount, input, roleId, adapter, chat, isCoverMode, role, poolItems)
                }
            } else {
                activity.runOnUiThread {
                    removeItems(messages, roleId, adapter, activity, binding, newItems)
                    binding.selected = false
                }
            }
        }

        private fun showReply(
            binding: ActivityMessageBinding,
            activity: FragmentActivity,
            messages: MutableList<MessageBean>,
            reply: Triple<String, String, String>,
            retryCount: Ref.IntRef,
            input: String,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            chat: ChatEntry,
            isCoverMode: Boolean,
            role: FindBean,
            poolItems: MutableList<CommonImage>
        ) {
            binding.selected = false
            binding.enabled = true
            // 回到底部
            activity.lifecycleScope.launch {
                delay(200L)
                binding.scrollView.post { scrollListToEnd(binding) }
            }
            // Takes the last two rows as the pair that sendMessage appended: the user message
            // second to last and the AI placeholder last.
            val userMessage = messages[messages.lastIndex - 1]
            // When the reply's first part differs from the sent text, it becomes the user
            // message's originContent, while content keeps the typed text.
            if (input != reply.first) {
                userMessage.originContent = reply.first
                replaceItem(messages, roleId, adapter, chat, userMessage)
            }
            val aiMessage = messages.last()
            aiMessage.sending = false
            // reply.second goes to originContent and reply.third to content; reply.third also
            // seeds the next title suggestion.
            aiMessage.originContent = reply.second
            aiMessage.content = reply.third
            replaceItem(messages, roleId, adapter, chat, aiMessage)
            requestSuggestion(roleId, activity, binding, chat, reply.third)
            // Example: with a retry count of 3, the third reply brings the counter to 0, so
            // appendNextImage adds an image and resets the counter to 3.
            retryCount.element--
            appendNextImage(isCoverMode, retryCount, binding, role, poolItems, messages, roleId, adapter, activity, false)
        }

        private fun requestSuggestion(
            roleId: Int,
            activity: FragmentActivity,
            binding: ActivityMessageBinding,
            chat: ChatEntry,
            text: String
        ) {
            // The suggestion is applied on the main thread: it replaces the title, turns
            // binding.enabled off and is saved into the chat through saveChat.
            ApiClient.requestSuggestion(roleId, text) { suggestion ->
                activity.runOnUiThread {
                    binding.enabled = false
                    binding.title = suggestion
                    chat.newTitle = suggestion
                    saveChat(roleId, chat)
                }
            }
        }

        /**
         * 次数用完后追加下一张图片
         */
        private fun appendNextImage(
            isCoverMode: Boolean,
            retryCount: Ref.IntRef,
            binding: ActivityMessageBinding,
            role: FindBean,
            poolItems: MutableList<CommonImage>,
            messages: MutableList<MessageBean>,
            roleId: Int,
            adapter: DrawableBindingAdapter,
            activity: FragmentActivity,
            isManual: Boolean
        ) {
            // Cover mode, or replies still left on the counter, end the call here. Otherwise one
            // image row is added, after a tip line when manual, and the counter is refilled.
            if (isCoverMode || retryCount.element > 0) {
                return
            }
            val newItems = mutableListOf<MessageBean>()
            val millis = System.currentTimeMillis()
            if (isManual) {
                // A manual request spends one coin here, apart from the per-reply coin taken in
                // onReply.
                KeyValueStore.setCoins(KeyValueStore.getCoins() - 1)
                binding.count = GalleryConfig.getCount()
                val text = GalleryConfig.getOpeningText(0)
                val content = GalleryConfig.getOpeningText(0)
                newItems.add(MessageBean(isTip = true, sending = false, originContent = text, content = content, messageDate = millis))
            }
            val image = nextImage(poolItems, role)
            // The image row stores image as content and imageTm as originContent. The pool
            // matching and duplicate unlocking in unlockAndPreview rely on that split.
            newItems.add(
                MessageBean(
                    isAi = true,
                    head = role.head,
                    duration = GalleryConfig.getLoadingTime(),
                    messageType = 2,
                    originContent = image.second,
                    content = image.first,
                    messageDate = millis + 1L))
            appendItems(messages, roleId, adapter, activity, binding, newItems)
            retryCount.element = GalleryConfig.getRetryCount()
        }

        private fun nextImage(poolItems: MutableList<CommonImage>, role: FindBean): Pair<String, String> {
            if (poolItems.isEmpty()) {
                // 图片池为空时从角色图片中随机取一张
                val roleImage = GalleryConfig.pageMap[role.roleId]?.random(Random.Default)
                // When the role has no entry in pageMap, both parts are empty strings.
                val image = roleImage?.image ?: ""
                val preview = roleImage?.imageTm ?: ""
                return Pair(image, preview)
            }
            // Taking from the front keeps the pool order set in initView, so role images come out
            // before common ones.
            val item = poolItems.removeAt(0)
            return Pair(item.image, item.imageTm)
        }
    }
}
