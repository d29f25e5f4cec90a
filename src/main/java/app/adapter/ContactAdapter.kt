/*
 * Plugs chats into BaseBindingQuickAdapter. getLayoutId looks a layout up by name through
 * NavigationHelper each time it is asked. getItemId gives each row its chat's roleId, and bindItem
 * writes only the root's content description.
 */
package app.adapter

import androidx.databinding.ViewDataBinding
import app.gallery.ChatMessage
import app.gallery.NavigationHelper
import app.gallery.TextHelper

/**
 * The message page's row of contacts: one avatar per conversation. The row layout is named by a hidden name, so it
 * resolves to the placeholder layout, which has no binding: such rows stay unbound.
 */
class ContactAdapter : BaseBindingQuickAdapter<ChatMessage, ViewDataBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    /**
     * Two chats with the same roleId get the same row id.
     */
    override fun getItemId(position: Int): Long = items[position].roleId.toLong()

    override fun bindItem(binding: ViewDataBinding, item: ChatMessage, position: Int) {
        binding.root.contentDescription = item.lastMessage.title
        // executePendingBindings runs pending binding work now instead of at the next frame.
        binding.executePendingBindings()
    }
}
