/*
 * Binds each MessageBean to its row by setting it as the ActionItemBinding variable, with the row
 * layout id resolved at runtime through NavigationHelper.
 */
package app.adapter

import app.databinding.ActionItemBinding
import app.gallery.NavigationHelper
import app.gallery.MessageBean
import app.gallery.TextHelper

class ActionItemBinder : BaseBindingQuickAdapter<MessageBean, ActionItemBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(
        binding: ActionItemBinding,
        item: MessageBean,
        i: Int
    ) {
        binding.setItem(item)
        // Applies the new binding values now rather than on the next frame.
        binding.executePendingBindings()
    }
}
