/*
 * Shows the gallery's page groups in a vertical list and opens a full-screen preview when a loaded
 * image is tapped. onViewCreated fills an ImageGridBinder from GalleryConfig, and both click
 * handlers find the image by group position and then by sub-index. Items whose isLock is 0 first
 * go through an ad request handled by UnlockCallback. Other items open the preview after an
 * interstitial. Long clicks show a report dialog whose callback navigates back.
 */
package app.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ImageGridBinder
import app.databinding.FragmentAlbumBinding
import app.gallery.Gallery
import app.gallery.GalleryConfig
import app.gallery.NavigationHelper
import app.gallery.TextHelper
import app.network.client.KeyValueStore
import app.network.client.ToastHelper
import callback.ResultCallback
import com.valbebex.app.PreviewActivity

class AlbumFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var binding: FragmentAlbumBinding
    private val sourceKey = TextHelper.decodeText("", "")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlbumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val adapter = ImageGridBinder()

        adapter.items = GalleryConfig.getPageGroupList()
        // This has to run before the adapter is attached at the end of this method, because
        // RecyclerView rejects a stable-id change once the adapter has observers.
        adapter.setHasStableIds(true)

        adapter.setOnItemClickListener { position, subIndex ->
            onItemClick(adapter, this, position, subIndex)
        }

        adapter.setOnItemLongClickListener { position, subIndex ->
            onItemLongClick(adapter, this, position, subIndex)
        }

        binding.recyclerView.adapter = adapter
    }

    private fun onItemLongClick(adapter: ImageGridBinder, fragment: AlbumFragment, position: Int, subIndex: Int) {
        // Both indexes come straight from the adapter's listener, and an out-of-range value throws
        // here.
        val group = adapter.items[position]
        val item = group.items[subIndex]

        // Taps on images that have not finished loading are ignored.
        if (!item.loaded) return


        // Only items whose isLock is not 0 offer the report dialog.
        if (item.isLock == 0) return


        val context = fragment.requireContext()
        NavigationHelper.showReportDialog(context) { goBack(fragment) }
    }

    private fun onItemClick(adapter: ImageGridBinder, fragment: AlbumFragment, position: Int, subIndex: Int) {
        val group = adapter.items[position]
        val item = group.items[subIndex]

        if (!item.loaded) return

        val unlockCallback = UnlockCallback(item, fragment)
        // For example, a loaded item with isLock 0 starts the ad request. A successful result sets
        // isLock to 1, so the next tap on it takes the interstitial branch instead.
        if (item.isLock == 0) {
            val activity = fragment.requireActivity()
            NavigationHelper.requestAdWithFallback(activity, unlockCallback)
        } else {

            NavigationHelper.showInterstitialFromFragment(fragment, true) {

                openPreview(fragment, item)
            }
        }
    }

    private fun openPreview(fragment: AlbumFragment, item: Gallery) {
        val bundle = bundleOf(
            TextHelper.decodeText("", "") to item.image
        )
        NavigationHelper.startActivityFromFragment(fragment, PreviewActivity::class.java, bundle)
    }

    /**
     * Keeps the item and the fragment so the ad result, which arrives later, can update the item
     * and start the preview.
     */
    private class UnlockCallback(private val item: Gallery, private val albumFragment: AlbumFragment) : ResultCallback<String> {
        override fun onSuccess(value: String) {
            saveAndPreview(value)
        }
        override fun onFailure(result: String) {
            showMessage(result)
        }
        fun saveAndPreview(value: String) {
            // The flag changes in memory, and the image key is also recorded in KeyValueStore.
            item.isLock = 1
            val key = item.image
            KeyValueStore.addName(key)
            val eventName = TextHelper.decodeText("", "")
            NavigationHelper.logEventWithParams(
                eventName,
                mapOf(TextHelper.decodeText("", "") to NavigationHelper.getFileName(item.image))
            )
            val bundle = bundleOf(TextHelper.decodeText("", "") to item.image)
            NavigationHelper.startActivityFromFragment(albumFragment, PreviewActivity::class.java, bundle)
        }
        fun showMessage(message: String) {
            // requireContext throws if the fragment is detached by the time the failure arrives.
            val context = albumFragment.requireContext()
            ToastHelper.show(
                context,
                albumFragment.getString(NavigationHelper.resolveStringResId(albumFragment.requireContext(), TextHelper.decodeText("", "")))
            )
        }
    }

    private fun goBack(albumFragment: AlbumFragment) {
        NavigationHelper.navigateBack(albumFragment)
    }
}
