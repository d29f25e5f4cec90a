package app.adapter

import app.databinding.ActionItemBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.MessageBean
import app.gallery.TextHelper

class ActionItemBinder : BaseBindingQuickAdapter<MessageBean, ActionItemBinding>() {

    override fun getLayoutId(): Int {
        return AdUtils.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(
        binding: ActionItemBinding,
        item: MessageBean,
        i: Int
    ) {
        binding.setItem(item)
        binding.executePendingBindings()
    }
}
