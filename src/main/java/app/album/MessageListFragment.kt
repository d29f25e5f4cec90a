/*
 * Shows the user's conversations as a horizontal contact strip and a vertical message list. Both
 * adapters are handed the same list object in onViewCreated. onResume refills that list in place
 * from KeyValueStore.chatList, drops unusable entries, sorts it newest first, then notifies both
 * adapters and sets the empty-state flag. A tap on a conversation or on the top button first goes
 * through NavigationHelper's interstitial step, and only its callback opens the target activity.
 */
package app.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.adapter.ContactAdapter
import app.adapter.MessageAdapter
import app.databinding.FragmentMessageListBinding
import app.gallery.NavigationHelper
import app.gallery.ChatMessage
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.network.client.KeyValueStore
import com.valbebex.app.DetailActivity
import com.valbebex.app.MessageActivity
import com.valbebex.app.StoryMessageActivity

/**
 * [MessageListFragment]：消息列表页。
 *
 * - 顶部横向 ContactAdapter：与下方共用同一份会话列表。
 * - 下方 MessageAdapter：会话列表（[ChatMessage]），
 *   点击跳转对应 [MessageActivity] 或 [StoryMessageActivity]。
 * - 无数据时通过 binding 的 isEmpty 变量切换空状态。
 */
class MessageListFragment : Fragment() {
    /**
     * Assigned in onCreateView; onViewCreated and onResume both read it, so they rely on that call
     * having run first.
     */
    private lateinit var binding: FragmentMessageListBinding
    /**
     * Never reassigned: it is the one list object given to both adapters, so onResume changes its
     * contents with clear and addAll instead of replacing it.
     */
    private val chatMessages: MutableList<ChatMessage> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMessageListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        chatMessages.clear()
        chatMessages.addAll(KeyValueStore.chatList)
        chatMessages.removeIf { shouldRemove(it) }
        if (chatMessages.size > 1) {
            // Example: times 100, 300, 200 become 300, 200, 100.
            chatMessages.sortWith(TimeDescComparator())
        }
        if (chatMessages.isEmpty()) {
            binding.setIsEmpty(true)
        } else {
            // The adapters were given this same list, so both are told to redraw after it changes.
            binding.contactRv.adapter?.notifyDataSetChanged()
            binding.messageRv.adapter?.notifyDataSetChanged()
            binding.setIsEmpty(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 顶部横向联系人列表
        val contactRv = binding.contactRv
        contactRv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val contactsAdapter = ContactAdapter()
        contactsAdapter.submitList(chatMessages)
        contactsAdapter.animationEnable = false
        contactsAdapter.setHasStableIds(true)
        contactRv.adapter = contactsAdapter

        // 下方会话列表
        val recyclerView = binding.messageRv
        // 关闭局部刷新时的闪烁动画
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        val messageListAdapter = MessageAdapter()
        messageListAdapter.submitList(chatMessages)
        messageListAdapter.animationEnable = false
        messageListAdapter.setHasStableIds(true)
        messageListAdapter.setOnItemClickListener { _, _, position ->
            val data = messageListAdapter.items[position]
            // openChat runs only inside the callback, after the interstitial step finishes.
            NavigationHelper.showInterstitialFromFragment(this, true) { openChat(this, data) }
        }
        recyclerView.adapter = messageListAdapter

        // 顶部按钮：进入第一张卡片的详情页
        NavigationHelper.setDebouncedClickListener(binding.addLayout) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
            NavigationHelper.showInterstitialFromFragment(this, true) { openDetail(this) }
        }
    }

    /** 最后一条消息不完整，或角色已不在任何卡片/故事列表中时移除该会话 */
    private fun shouldRemove(data: ChatMessage): Boolean {
        // True for an entry with a blank content or title, a zero time, or a roleId found in none
        // of cardList, storyList and imageList. Example: a roleId that appears only in imageList
        // is kept, as long as its last message is complete.
        return data.lastMessage.content.isBlank() ||
                data.lastMessage.title.isBlank() ||
                data.lastMessage.time == 0L ||
                (GalleryConfig.cardList.find { it.roleId == data.roleId } == null &&
                        GalleryConfig.storyList.find { it.roleId == data.roleId } == null &&
                        GalleryConfig.imageList.find { it.roleId == data.roleId } == null)
    }

    /** 进入完整卡片详情页（[DetailActivity]） */
    private fun openDetail(fragment: Fragment) {
        // With an empty cardList, first is null and no activity is started.
        val first = GalleryConfig.cardList.firstOrNull()
        first?.let { NavigationHelper.startActivityFromFragment(fragment, DetailActivity::class.java, bundleOf(
            TextHelper.decodeText("", "") to it.roleId
        ))
        }
    }

    /** 进入对应类型的消息页（文字或故事） */
    private fun openChat(fragment: Fragment, data: ChatMessage) {
        // Type 1 opens MessageActivity; every other value, including 0, opens
        // StoryMessageActivity.
        if (data.type == 1) {
            NavigationHelper.startActivityFromFragment(fragment, MessageActivity::class.java, bundleOf(
                TextHelper.decodeText("", "") to data.roleId
            ))
        } else {
            NavigationHelper.startActivityFromFragment(fragment, StoryMessageActivity::class.java, bundleOf(
                TextHelper.decodeText("", "") to data.roleId
            ))
        }
    }

    /** 时间降序（最新消息在前）*/
    class TimeDescComparator : Comparator<ChatMessage> {
        /**
         * Passing o2 before o1 reverses the natural order, so larger times come first. Equal times
         * give 0, and sortWith keeps such entries in their store order.
         */
        override fun compare(o1: ChatMessage, o2: ChatMessage): Int =
            compareValues(o2.lastMessage.time, o1.lastMessage.time)
    }

}
