package app.adapter

import androidx.databinding.ViewDataBinding
import app.gallery.ChatMessage
import app.gallery.NavigationHelper as AdUtils
import app.gallery.TextHelper

/**
 * The message page's list of conversations. The row layout is named by a hidden name, so it
 * resolves to the placeholder layout, which has no binding: such rows stay unbound.
 */
class MessageAdapter : BaseBindingQuickAdapter<ChatMessage, ViewDataBinding>() {

    override fun getLayoutId(): Int {
        return AdUtils.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun getItemId(position: Int): Long = items[position].roleId.toLong()

    override fun bindItem(binding: ViewDataBinding, item: ChatMessage, position: Int) {
        binding.root.contentDescription = item.lastMessage.title
        binding.executePendingBindings()
    }
}
