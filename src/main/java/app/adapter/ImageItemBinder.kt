/*
 * Puts each Int item into the icon as a drawable resource id and shows binding.view only in the
 * row at position 0; the layout id is resolved at runtime.
 */
package app.adapter

import android.view.View
import app.databinding.ImageItemBinding
import app.gallery.NavigationHelper
import app.gallery.TextHelper

class ImageItemBinder : BaseBindingQuickAdapter<Int, ImageItemBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(binding: ImageItemBinding, item: Int, i: Int) {
        binding.icon.setImageResource(item)
        binding.view.visibility = if (i == 0) View.VISIBLE else View.GONE
    }
}
