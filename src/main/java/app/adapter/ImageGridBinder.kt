/*
 * Renders a PageGroup as a row of up to ten image cells, each loaded with Glide and blurred when
 * its entry's isLock is 0. bindItem wires a click and a long click on each filled cell to the
 * listeners set through setOnItemClickListener and setOnItemLongClickListener, which receive the
 * row position and the cell index. When a cell's image becomes ready, selectAndRefresh marks that
 * entry as loaded and posts notifyItemChanged for the row.
 */
package app.adapter

import jp.wasabeef.glide.transformations.BlurTransformation
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.databinding.ItemAlbumRowBinding
import app.gallery.PageGroup
import app.gallery.NavigationHelper
import app.gallery.TextHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageGridBinder : BaseBindingQuickAdapter<PageGroup, ItemAlbumRowBinding>() {

    /**
     * Receives the row position and the cell index; while null, taps on a cell do nothing.
     */
    private var onItemClickListener: ((Int, Int) -> Unit)? = null
    private var onItemLongClickListener: ((Int, Int) -> Unit)? = null

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(binding: ItemAlbumRowBinding, item: PageGroup, i: Int) {
        binding.setItem(item)
        binding.executePendingBindings()
        // The list order fixes each cell's index, so backImage shows item.items[0] and frontImage
        // shows item.items[9].
        for ((index, v) in listOf<AppCompatImageView>(
            binding.backImage, binding.thumbImage, binding.iconImage, binding.closeImage, binding.playImage,
            binding.shareImage, binding.sendImage, binding.cardImage, binding.avatarImage, binding.frontImage
        ).withIndex()) {
            // a last page of fewer than ten images leaves its other cells empty
            v.visibility = if (index < item.items.size) View.VISIBLE else View.INVISIBLE
            // An empty cell gets no new listeners and no image request in this bind.
            if (index >= item.items.size) continue
            NavigationHelper.setDebouncedClickListener(v) {
                onItemClick(this, i, index, it)
            }
            v.setOnLongClickListener {
                onItemLongClick(this, i, index, it)
            }
            // Cells 2 and 9 use the alternate placeholder and error drawables, and an entry whose
            // isLock is 0 is passed as locked, so it is drawn blurred.
            loadImage(
                view = v,
                alternatePlaceholder = index == 2 || index == 9,
                url = item.items[index].imageTm,
                locked = item.items[index].isLock == 0
            ) {
                // Runs from Glide's onResourceReady when the image for this cell is ready.
                selectAndRefresh(item, index, v, this, i)
            }
        }
    }

    private fun selectAndRefresh(
        item: PageGroup,
        index: Int,
        v: AppCompatImageView,
        adapter: ImageGridBinder,
        i: Int
    ) {
        // a finished load is delivered again on each rebind; refresh the row once per image
        if (item.items[index].loaded) return
        // The flag is set before posting, so the rebind caused by the refresh sees it and returns
        // early instead of refreshing again without end.
        item.items[index].loaded = true
        // A cached image can finish loading while bindItem is still running, so the change
        // notification is posted to run after the current pass.
        v.post {
            adapter.refreshItem(this, i)
        }
    }

    /**
     * Wraps a callback that takes no arguments as a Glide RequestListener and calls it only when a
     * load succeeds.
     */
    private class ImageLoadListener(private val listener: () -> Unit) :
        RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            listener.invoke()
            // Returning false lets Glide still put the drawable into the target view.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide show the error drawable as usual.
            return false
        }
    }

    private fun refreshItem(adapter: ImageGridBinder, i: Int) {
        adapter.notifyItemChanged(i)
    }

    private fun onItemClick(adapter: ImageGridBinder, i: Int, j: Int, view: View) {
        adapter.onItemClickListener?.invoke(i, j)
    }

    private fun onItemLongClick(adapter: ImageGridBinder, i: Int, j: Int, view: View): Boolean {
        adapter.onItemLongClickListener?.invoke(i, j)
        // Returning true consumes the long press, so no click follows it.
        return true
    }

    private fun loadImage(
        view: AppCompatImageView,
        alternatePlaceholder: Boolean,
        url: String,
        locked: Boolean,
        onLoaded: () -> Unit
    ) {
        // The placeholder and error drawables come from one of two sets chosen by
        // alternatePlaceholder. DiskCacheStrategy.ALL caches both the source and the transformed
        // image. A locked image gets BlurTransformation with radius 20 and sampling 4 instead of
        // CenterCrop.
        Glide.with(context)
            .load(url)
            .placeholder(
                NavigationHelper.getDrawableResId(
                    context, if (alternatePlaceholder) TextHelper.decodeText("", "") else TextHelper.decodeText("", "")
                )
            )
            .error(
                NavigationHelper.getDrawableResId(
                    context, if (alternatePlaceholder) TextHelper.decodeText("", "") else TextHelper.decodeText("", "")
                )
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(if (locked) BlurTransformation(20, 4) else CenterCrop())
            .listener(ImageLoadListener(onLoaded))
            .into(view)
    }

    /**
     * Passing null removes the listener.
     */
    fun setOnItemClickListener(onItemClickListener: ((Int, Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: ((Int, Int) -> Unit)?) {
        this.onItemLongClickListener = onItemLongClickListener
    }

}
