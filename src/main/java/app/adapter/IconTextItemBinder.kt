/*
 * Shows an icon and a label for each IconTextItem and switches both the icon and the text colour
 * on the item's isSelected flag. The layout id and both colour ids are looked up at runtime
 * through NavigationHelper.
 */
package app.adapter

import android.view.View
import app.databinding.IconTextItemBinding
import app.gallery.NavigationHelper
import app.gallery.IconTextItem
import app.gallery.TextHelper

class IconTextItemBinder : BaseBindingQuickAdapter<IconTextItem, IconTextItemBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(
        binding: IconTextItemBinding,
        item: IconTextItem,
        i: Int
    ) {
        binding.icon.setImageResource(if (item.isSelected) item.selectedIcon else item.normalIcon)
        binding.text.run {
            text = item.text
            // One colour resource id is looked up for each selection state, then turned into an
            // actual colour using the text view's context.
            setTextColor(
                NavigationHelper.resolveColor(
                    if (item.isSelected) {
                        NavigationHelper.getColorResId(context, TextHelper.decodeText("", ""))
                    } else {
                        NavigationHelper.getColorResId(context, TextHelper.decodeText("", ""))
                    },
                    context
                )
            )
            // Only the label at adapter position 2 is hidden; the icon's visibility is not touched
            // here.
            visibility = if (i != 2) View.VISIBLE else View.GONE
        }
    }
}
