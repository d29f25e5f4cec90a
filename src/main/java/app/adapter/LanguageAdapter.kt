/*
 * Plugs language items into BaseBindingQuickAdapter, using a layout found by name through
 * NavigationHelper. bindItem marks the root as selected or not and puts the item's key in its
 * content description.
 */
package app.adapter

import androidx.databinding.ViewDataBinding
import app.gallery.NavigationHelper
import app.gallery.LanguageItem
import app.gallery.TextHelper

/**
 * The language list. Its row layout is named by a hidden name, so it resolves to the placeholder
 * layout, which has no binding: such rows stay unbound.
 */
class LanguageAdapter : BaseBindingQuickAdapter<LanguageItem, ViewDataBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    /**
     * The id is the key's hashCode widened to Long: equal keys share an id, and distinct keys can
     * collide.
     */
    override fun getItemId(position: Int): Long = items[position].key.hashCode().toLong()

    override fun bindItem(binding: ViewDataBinding, item: LanguageItem, position: Int) {
        // Set on every bind, to true or false, so a recycled row does not keep another row's
        // selection.
        binding.root.isSelected = item.isSelected
        binding.root.contentDescription = item.key
        binding.executePendingBindings()
    }
}
