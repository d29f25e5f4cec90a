/*
 * Runs a detail screen for one card picked from GalleryConfig.cardList by an id in the launching
 * intent, showing its images in a three-column grid and gating image previews and the message
 * screen behind ads. setup must run first: it finds the card, stores its roleId in selectedItemId,
 * wires back and close handling, and installs the grid adapter and unlock click handler only when
 * a card was found. refresh later fills the shared items list from GalleryConfig.pageMap under
 * that id and redraws the grid. Unlock results arrive through two ResultCallback classes, which
 * set the item's lock field so later taps skip requestAdWithFallback and go through
 * showInterstitialAd instead.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.GlideImageAdapter
import app.network.client.KeyValueStore
import app.network.client.ToastHelper
import callback.ResultCallback
import app.databinding.ActivityDetailBinding
import app.gallery.FindBean
import app.gallery.Gallery
import app.gallery.GalleryConfig
import app.gallery.NavigationHelper
import app.gallery.TextHelper
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.MessageActivity
import com.valbebex.app.PreviewActivity
import com.valbebex.app.view.GridSpacingDecoration

object ImageGridScreen {

    /**
     * Lives in the singleton, so it carries over from setup to refresh; it stays 0 when the intent
     * named no known card, and refresh then looks up pageMap[0].
     */
    private var selectedItemId = 0
    /**
     * One list for all setup calls; setup hands it to the adapter and refresh replaces its
     * contents in place, so it is never reassigned.
     */
    private val items = ArrayList<Gallery>()

    fun setup(activity: FragmentActivity, binding: ActivityDetailBinding) {
        // Draw edge-to-edge with a transparent navigation-bar scrim; the close icon
        // is pushed below the status bar.
        activity.enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        binding.closeIcon.setPadding(0, NavigationHelper.getStatusBarHeight(activity), 0, 0)
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Bundle.getInt yields 0 for a missing key, and the card is the first whose roleId
        // matches, e.g. extras carrying 7 select the card with roleId 7; no extras or no match
        // leaves role null.
        val role = activity.intent.extras
            ?.getInt(TextHelper.decodeText(
                "",
                ""
            ))
            ?.let { id -> GalleryConfig.cardList.firstOrNull { it.roleId == id } }

        binding.findBean = role
        selectedItemId = role?.roleId ?: 0

        // With no card, role?.roleId.toString() logs the text null rather than skipping the event.
        NavigationHelper.logEventWithParams(
            TextHelper.decodeText(
                "",
                ""
            ),
            mapOf(
                TextHelper.decodeText(
                    "",
                    ""
                ) to role?.roleId.toString()
            )
        )

        // Enabled from the start, so every system back press lands here and the activity closes
        // only after the interstitial callback runs; removal follows the activity's lifecycle.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                NavigationHelper.showInterstitialAd(activity, true) { finishActivity(activity) }
            }
        })

        NavigationHelper.setDebouncedClickListener(binding.closeIcon) { view -> onCloseClicked(activity, view) }

        // Without a card the grid and unlock area stay unwired, while back and close still work
        // because they were set above.
        if (role == null) return

        binding.recyclerView.layoutManager = GridLayoutManager(activity, 3)
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(activity))

        val imageAdapter = GlideImageAdapter().apply {
            items = this@ImageGridScreen.items
            setHasStableIds(true)
            // Handlers get the adapter itself and read items from it, not from the shared list
            // directly.
            setOnItemClickListener { adapter, view, position ->
                onItemClick(this, activity, adapter, view, position)
            }
            setOnItemLongClickListener { adapter, view, position ->
                onItemLongClick(this, activity, adapter, view, position)
            }
        }
        binding.recyclerView.adapter = imageAdapter

        NavigationHelper.setDebouncedClickListener(binding.clickLayout) {
            val callback = MessageOpenCallback(role, binding, activity)
            // 0 means the card is still locked: the ad request reports to MessageOpenCallback,
            // whose success sets the field to 1 so later taps take the interstitial branch
            // straight to messages.
            if (role.roleUnlockControl == 0) {
                NavigationHelper.requestAdWithFallback(activity, callback)
            } else {
                NavigationHelper.showInterstitialAd(activity, true) { openMessages(activity, role) }
            }
        }
    }

    /** Opens the preview screen for the given image. */
    private fun openPreview(activity: FragmentActivity, gallery: Gallery) {
        NavigationHelper.startActivityWithExtras(
            activity,
            PreviewActivity::class.java,
            bundleOf(
                TextHelper.decodeText(
                    "",
                    ""
                ) to gallery.image
            )
        )
    }

    /** Opens the message screen for the given card. */
    private fun openMessages(activity: FragmentActivity, role: FindBean) {
        NavigationHelper.startActivityWithExtras(
            activity,
            MessageActivity::class.java,
            bundleOf(
                TextHelper.decodeText(
                    "",
                    ""
                ) to role.roleId
            )
        )
    }

    /**
     * Does nothing when pageMap has no list for selectedItemId; if setup returned early there is
     * no adapter, so the list is filled but nothing is redrawn.
     */
    fun refresh(activity: FragmentActivity, binding: ActivityDetailBinding) {
        GalleryConfig.pageMap[selectedItemId]?.let { list ->
            items.clear()
            items.addAll(list)
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun onItemClick(
        imageAdapter: GlideImageAdapter,
        activity: FragmentActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // The position indexes the adapter's items, cast to Gallery; the callback is built up
        // front though only the still-locked branch uses it.
        val img = imageAdapter.items[position] as Gallery
        val callback = PreviewOpenCallback(img, imageAdapter, position, activity)
        // An isLock of 1 marks an image already unlocked, as PreviewOpenCallback sets on success;
        // such images open after an interstitial, while others need requestAdWithFallback to
        // succeed first.
        if (img.isLock == 1) {
            NavigationHelper.showInterstitialAd(activity, true) { openPreview(activity, img) }
        } else {
            NavigationHelper.requestAdWithFallback(activity, callback)
        }
    }

    private fun onItemLongClick(
        imageAdapter: GlideImageAdapter,
        activity: FragmentActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ): Boolean {
        val img = imageAdapter.items[position] as Gallery
        // Still-locked images consume the long press with no dialog; only unlocked ones offer the
        // report dialog, which is followed by the notice dialog.
        if (img.isLock == 0) {
            return true
        }
        NavigationHelper.showReportDialog(activity) { showNotice(activity) }
        return true
    }

    private fun onCloseClicked(activity: FragmentActivity, view: View) {
        NavigationHelper.showInterstitialAd(activity, true) { finishActivity(activity) }
    }

    private fun showNotice(activity: FragmentActivity) {
        NavigationHelper.showNoticeDialog(activity)
    }

    private fun finishActivity(activity: FragmentActivity) {
        activity.finish()
    }

    /**
     * Completes an image unlock: on success it marks the image, redraws only its grid cell at the
     * saved position, records the image through KeyValueStore, logs its file name and opens the
     * preview with the same extra openPreview uses.
     */
    private class PreviewOpenCallback(
        private val gallery: Gallery,
        private val adapter: GlideImageAdapter,
        private val position: Int,
        private val activity: FragmentActivity,
    ) : ResultCallback<String> {

        override fun onSuccess(msg: String) {
            gallery.isLock = 1
            adapter.notifyItemChanged(position)
            KeyValueStore.addName(gallery.image)
            NavigationHelper.logEventWithParams(
                TextHelper.decodeText("", ""),
                mapOf(TextHelper.decodeText("", "") to NavigationHelper.getFileName(gallery.image))
            )
            NavigationHelper.startActivityWithExtras(
                activity,
                PreviewActivity::class.java,
                bundleOf(
                    TextHelper.decodeText(
                        "",
                        ""
                    ) to gallery.image
                )
            )
        }

        /**
         * On failure only a toast appears and isLock is left unchanged, so the next tap requests
         * an ad again.
         */
        override fun onFailure(msg: String) {
            val context: Context = activity
            ToastHelper.show(
                context,
                context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))
            )
        }
    }

    /**
     * Completes a card unlock the same way, rebinding findBean so the layout bound to it reflects
     * the new roleUnlockControl before messages open with the roleId.
     */
    private class MessageOpenCallback(
        private val role: FindBean,
        private val binding: ActivityDetailBinding,
        private val activity: FragmentActivity,
    ) : ResultCallback<String> {

        override fun onSuccess(msg: String) {
            role.roleUnlockControl = 1
            binding.findBean = role
            KeyValueStore.addName(role.roleId.toString())
            NavigationHelper.logEventWithParams(
                TextHelper.decodeText("", ""),
                mapOf(TextHelper.decodeText("", "") to role.roleId.toString())
            )
            NavigationHelper.startActivityWithExtras(
                activity,
                MessageActivity::class.java,
                bundleOf(
                    TextHelper.decodeText(
                        "",
                        ""
                    ) to role.roleId
                )
            )
        }

        override fun onFailure(msg: String) {
            val context: Context = activity
            ToastHelper.show(
                context,
                context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))
            )
        }
    }
}
