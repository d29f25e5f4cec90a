/*
 * Binds StoryBean rows into ItemStoryBinding and then sets a fixed drawable on the image view.
 * KeyValueStore.isRtlLanguage() decides which of two resources, each found through
 * NavigationHelper, is used.
 */
package app.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import app.databinding.ItemStoryBinding
import app.gallery.NavigationHelper
import app.gallery.StoryBean
import app.gallery.TextHelper
import app.network.client.KeyValueStore

class ImageBindingAdapter : BaseBindingQuickAdapter<Any, ViewDataBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context,
            TextHelper.decodeText(
                "",
                ""
            )
        )
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        // Throws ClassCastException unless the item is a StoryBean and the binding an
        // ItemStoryBinding.
        bind(binding as ItemStoryBinding, item as StoryBean, position)
    }

    fun bind(binding: ItemStoryBinding, item: StoryBean, position: Int) {
        binding.setItem(item)
        binding.executePendingBindings()

        val imageView: AppCompatImageView = binding.imageView
        // The choice is made again on every bind, so a language change shows up once rows are
        // rebound.
        val resId = if (KeyValueStore.isRtlLanguage()) {
            NavigationHelper.getDrawableResId(context, TextHelper.decodeText("", ""))
        } else {
            NavigationHelper.getDrawableResId(context, TextHelper.decodeText("", ""))
        }
        imageView.setImageResource(resId)
    }
}
