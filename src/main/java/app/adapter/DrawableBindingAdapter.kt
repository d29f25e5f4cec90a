/*
 * Binds MessageBean rows into ItemMessageBinding, with the layout id found through
 * NavigationHelper from a TextHelper-decoded string. Messages of type 2 load their content with
 * Glide into the image view, blurred when isLock is 0 and center-cropped otherwise. Other types
 * cancel any Glide request on the view and clear its image. When a load is ready, a posted
 * callback sets the bean's loaded flag and asks the adapter to rebind that row. The flag is what
 * keeps that rebind from notifying again.
 */
package app.adapter

import android.graphics.drawable.Drawable
import androidx.databinding.ViewDataBinding
import app.databinding.ItemMessageBinding
import app.gallery.NavigationHelper
import app.gallery.MessageBean
import app.gallery.TextHelper
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Items are typed Any, so bindItem's casts throw ClassCastException for anything but a MessageBean
 * bound to an ItemMessageBinding.
 */
class DrawableBindingAdapter : BaseBindingQuickAdapter<Any, ViewDataBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context,
            TextHelper.decodeText(
                "",
                ""
            )
        )
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        bind(binding as ItemMessageBinding, item as MessageBean, position)
    }

    fun bind(binding: ItemMessageBinding, message: MessageBean, position: Int) {
        binding.setItem(message)
        // Applies the item's bindings right away rather than on the next frame, so the row shows
        // the new item before Glide starts on the image view.
        binding.executePendingBindings()
        if (message.messageType == 2) {

            Glide.with(context)
                .load(message.content)
                .placeholder(
                    NavigationHelper.getDrawableResId(context,
                        TextHelper.decodeText(
                            "",
                            ""
                        )
                    )
                )
                .error(
                    NavigationHelper.getDrawableResId(context,
                        TextHelper.decodeText(
                            "",
                            ""
                        )
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(
                    if (message.isLock == 0)
                        BlurTransformation(20, 4)
                    else
                        CenterCrop()
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide go on to show the error drawable.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Deferred with post because RecyclerView rejects notifyItemChanged while
                        // it is still computing layout, which can be the case when a cached load
                        // reports ready during bind.
                        binding.imageView.post {
                            refreshItemAfterLoad(message, this@DrawableBindingAdapter, position)
                        }
                        // False leaves Glide to set the drawable on the image view itself.
                        return false
                    }
                })
                .into(binding.imageView)
        } else {
            // Cancels an earlier load on this recycled view, so an image meant for another row
            // cannot land here.
            Glide.with(context).clear(binding.imageView)
            binding.imageView.setImageDrawable(null)
        }
    }

    private fun refreshItemAfterLoad(
        message: MessageBean,
        adapter: DrawableBindingAdapter,
        position: Int
    ) {
        // a finished load is delivered again on each rebind; refresh the row once
        if (message.loaded) return
        // The flag is set before notifying. The rebind this triggers loads again, and when that
        // load reports ready the check above returns early.
        message.loaded = true
        adapter.notifyItemChanged(position)
    }
}
