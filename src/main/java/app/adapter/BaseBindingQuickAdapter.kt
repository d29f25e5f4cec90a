package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.analytics.CollectionUtils
import app.viewholder.BindingHolder
import com.chad.library.adapter4.BaseQuickAdapter

abstract class BaseBindingQuickAdapter :
    BaseQuickAdapter<Any, BindingHolder>(CollectionUtils.emptyList()) {

    abstract fun getLayoutId(): Int

    abstract fun bindItem(binding: ViewDataBinding, item: Any, position: Int)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BindingHolder {
        return BindingHolder(getLayoutId(), parent)
    }

    public override fun onBindViewHolder(holder: BindingHolder, position: Int, item: Any?) {
        onBindItem(holder, position, item)
    }

    // Binds the item stored at position, not the passed item.
    protected open fun onBindItem(holder: BindingHolder, position: Int, item: Any?) {
        val binding: ViewDataBinding = holder.getBinding()
        bindItem(binding, items[position], position)
    }

}
