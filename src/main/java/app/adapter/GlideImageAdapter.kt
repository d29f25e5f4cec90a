package app.adapter

import android.graphics.drawable.Drawable
import androidx.databinding.ViewDataBinding
import app.databinding.ItemGalleryBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.Gallery
import app.gallery.TextHelper
import app.transformation.ImageTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.uluL1uULU1uUUuULLU_2
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageAdapter : BaseBindingQuickAdapter() {

    override fun getLayoutId(): Int {
        return AdUtils.getLayoutResId(context,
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
        Glide.with(context)
            .load(gallery.getImageTm())
            .placeholder(
                AdUtils.getDrawableResId(context,
                    TextHelper.decodeText(
                        "",
                        ""
                    )
                )
            )
            .error(
                AdUtils.getDrawableResId(context,
                    TextHelper.decodeText(
                        "",
                        ""
                    )
                )
            )
            .diskCacheStrategy(DiskCacheStrategy.UUuuU1ULll)
            .transform(
                if (gallery.isLock() == 0)
                    ImageTransformation(20, 4)
                else
                    uluL1uULU1uUUuULLU_2()
            )
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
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
        gallery.setLoaded(true)
        adapter.notifyItemChanged(position)
    }
}
