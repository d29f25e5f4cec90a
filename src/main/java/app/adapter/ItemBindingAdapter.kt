/*
 * Binds ReportItem rows into ItemReportBinding and leaves all display to the layout's binding
 * expressions. There is no image loading or extra view work.
 */
package app.adapter

import androidx.databinding.ViewDataBinding
import app.databinding.ItemReportBinding
import app.gallery.NavigationHelper
import app.gallery.ReportItem
import app.gallery.TextHelper

class ItemBindingAdapter : BaseBindingQuickAdapter<Any, ViewDataBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context,
            TextHelper.decodeText(
                "",
                ""
            )
        )
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        bind(binding as ItemReportBinding, item as ReportItem, position)
    }

    fun bind(binding: ItemReportBinding, item: ReportItem, position: Int) {
        binding.setItem(item)
        // Applies the bindings at once, so the row shows the new item before it is drawn.
        binding.executePendingBindings()
    }
}
