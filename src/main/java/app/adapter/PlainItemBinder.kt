package app.adapter

import app.databinding.ItemDataBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.FindBean
import app.gallery.TextHelper

class PlainItemBinder : BaseBindingQuickAdapter<FindBean, ItemDataBinding>() {

    override fun getLayoutId(): Int {
        return AdUtils.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(
        binding: ItemDataBinding,
        item: FindBean,
        i: Int
    ) {
        binding.setItem(item)
        binding.executePendingBindings()
    }
}
