package app.adapter

import app.databinding.ItemRoleCardBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.FindBean
import app.gallery.TextHelper

class PlainItemBinder : BaseBindingQuickAdapter<FindBean, ItemRoleCardBinding>() {

    override fun getLayoutId(): Int {
        return AdUtils.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(
        binding: ItemRoleCardBinding,
        item: FindBean,
        i: Int
    ) {
        binding.setItem(item)
        binding.executePendingBindings()
    }
}
