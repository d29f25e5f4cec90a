package app.adapter

import android.graphics.drawable.Drawable
import androidx.databinding.ViewDataBinding
import app.databinding.ItemMessageBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.MessageBean
import app.gallery.TextHelper
import app.transformation.ImageTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.uluL1uULU1uUUuULLU_2
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DrawableBindingAdapter : BaseBindingQuickAdapter() {

    override fun getLayoutId(): Int {
        return AdUtils.getLayoutResId(context,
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
        binding.executePendingBindings()
        if (message.getMessageType() == 2) {

            Glide.with(context)
                .load(message.getContent())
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
                    if (message.getLock() == 0)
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
                            refreshItemAfterLoad(message, this@DrawableBindingAdapter, position)
                        }
                        return false
                    }
                })
                .into(binding.imageView)
        } else {
            binding.imageView.setImageDrawable(null)
        }
    }

    private fun refreshItemAfterLoad(
        message: MessageBean,
        adapter: DrawableBindingAdapter,
        position: Int
    ) {
        message.setLoaded(true)
        adapter.notifyItemChanged(position)
    }
}
