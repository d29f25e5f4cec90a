/*
 * Binds Gallery rows into ItemGalleryBinding, with the layout id resolved through
 * NavigationHelper. Every row loads gallery.imageTm with Glide, blurred when isLock is 0 and
 * center-cropped otherwise. Rows have no non-image branch, so each bind starts a request. A ready
 * load posts a one-time refresh that sets the bean's loaded flag and notifies the adapter for that
 * position.
 */
package app.adapter

import android.graphics.drawable.Drawable
import androidx.databinding.ViewDataBinding
import app.databinding.ItemGalleryBinding
import app.gallery.NavigationHelper
import app.gallery.Gallery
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
 * Casts in bindItem require every item to be a Gallery and the binding an ItemGalleryBinding.
 */
class GlideImageAdapter : BaseBindingQuickAdapter<Any, ViewDataBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context,
            TextHelper.decodeText(
                "",
                ""
            )
        )
    }

    override fun bindItem(binding: ViewDataBinding, item: Any, position: Int) {
        bind(binding as ItemGalleryBinding, item as Gallery, position)
    }

    fun bind(binding: ItemGalleryBinding, gallery: Gallery, position: Int) {
        binding.setItem(gallery)
        binding.executePendingBindings()
        // Glide.into replaces any request already running on this image view, so a recycled row
        // does not keep the previous item's load.
        Glide.with(context)
            .load(gallery.imageTm)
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
                if (gallery.isLock == 0)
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
                    // False keeps Glide's default handling, which shows the error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Posting moves notifyItemChanged out of any layout pass in progress, which
                    // RecyclerView would reject.
                    binding.imageView.post {
                        refreshItemAfterLoad(gallery, this@GlideImageAdapter, position)
                    }
                    return false
                }
            })
            .into(binding.imageView)
    }

    private fun refreshItemAfterLoad(
            gallery: Gallery,
            adapter: GlideImageAdapter,
            position: Int
        ) {
        // a finished load is delivered again on each rebind; refresh the row once
        if (gallery.loaded) return
        // Marking first means the rebind's own ready callback stops at the check above, so each
        // item triggers one extra bind at most.
        gallery.loaded = true
        adapter.notifyItemChanged(position)
    }
}
