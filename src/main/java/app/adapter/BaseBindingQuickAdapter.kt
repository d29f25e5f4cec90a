/*
 * Base for BaseQuickAdapter lists whose rows each inflate one data-binding layout. Subclasses
 * supply the layout id and a typed bind step. The holder is built from getLayoutId(), and each
 * bind takes the holder's binding, skips the row if it is null, and passes the item at that
 * position to bindItem.
 */
package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.viewholder.DataBindingHolder
import com.chad.library.adapter4.BaseQuickAdapter

abstract class BaseBindingQuickAdapter<T : Any, B : ViewDataBinding> :
    BaseQuickAdapter<T, DataBindingHolder>(emptyList()) {

    abstract fun getLayoutId(): Int

    abstract fun bindItem(binding: B, item: T, position: Int)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): DataBindingHolder {
        return DataBindingHolder(getLayoutId(), parent)
    }

    public override fun onBindViewHolder(holder: DataBindingHolder, position: Int, item: T?) {
        onBindItem(holder, position, item)
    }

    // Binds the item stored at position, not the passed item.
    protected open fun onBindItem(holder: DataBindingHolder, position: Int, item: T?) {
        val binding: B = holder.getBinding() ?: return
        // Throws IndexOutOfBoundsException if position is outside items.
        bindItem(binding, items[position], position)
    }

}
