/*
 * Binds each FindBean to its row by setting it as the ItemRoleCardBinding variable, with the row
 * layout id resolved at runtime through NavigationHelper.
 */
package app.adapter

import app.databinding.ItemRoleCardBinding
import app.gallery.NavigationHelper
import app.gallery.FindBean
import app.gallery.TextHelper

class PlainItemBinder : BaseBindingQuickAdapter<FindBean, ItemRoleCardBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(
        binding: ItemRoleCardBinding,
        item: FindBean,
        i: Int
    ) {
        binding.setItem(item)
        // Applies the new binding values now rather than on the next frame.
        binding.executePendingBindings()
    }
}
