/*
 * Shows two two-column grids, one for the entries in GalleryConfig.cardList and one for
 * GalleryConfig.imageList, each with its own PlainItemBinder. A tap makes sure the stored chat
 * list from KeyValueStore has a ChatEntry for the item's roleId and saves it. After the
 * interstitial step, it opens DetailActivity for cards or MessageActivity for images, passing the
 * roleId. Cards with roleType 2 instead show a toast and post a fragment result. A long press on
 * either grid opens a report dialog whose callback shows the login prompt.
 */
package app.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.PlainItemBinder
import app.databinding.ItemListBinding
import app.gallery.NavigationHelper
import app.gallery.ChatEntry
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.network.client.KeyValueStore
import app.sheet.SheetController
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.DetailActivity
import com.valbebex.app.MessageActivity

class ProductListFragment : Fragment() {

    /**
     * Set in onCreateView, so it exists before onViewCreated reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ItemListBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ItemListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 卡片列表
        binding.cardRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        // setHasStableIds is called here, before the adapter is attached at the assignment below,
        // because RecyclerView rejects the change once an adapter has observers.
        val cardAdapter = PlainItemBinder().apply {
            items = GalleryConfig.cardList
            animationEnable = false
            setHasStableIds(true)
            // Passes this adapter itself, so the handler reads items from the typed
            // PlainItemBinder rather than casting baseAdapter.
            setOnItemClickListener { baseAdapter, view, position ->
                onCardClick(this, baseAdapter, view, position)
            }
            setOnItemLongClickListener { baseAdapter, view, position ->
                onCardLongClick(baseAdapter, view, position)
            }
        }
        binding.cardRecyclerView.adapter = cardAdapter

        // 图片列表
        binding.imageRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        val imageAdapter = PlainItemBinder().apply {
            items = GalleryConfig.imageList
            animationEnable = false
            setHasStableIds(true)
            setOnItemClickListener { baseAdapter, view, position ->
                onImageClick(this, baseAdapter, view, position)
            }
            setOnItemLongClickListener { baseAdapter, view, position ->
                onImageLongClick(baseAdapter, view, position)
            }
        }
        binding.imageRecyclerView.adapter = imageAdapter

        // The callback posts a fragment result whose bundle carries a single true flag. The parent
        // fragment manager delivers it to whichever listener is registered for that key.
        SheetController.bindListeners(binding) {
            parentFragmentManager.setFragmentResult(
                TextHelper.decodeText("", ""),
                bundleOf(TextHelper.decodeText("", "") to true)
            )
        }
    }

    private fun onCardClick(
        adapter: PlainItemBinder, baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        val item = adapter.items[position]
        // Cards with roleType 2 stop here: a toast and an empty result bundle go to the parent,
        // and no chat entry is stored and no activity opens.
        if (item.roleType == 2) {
            NavigationHelper.showToast(TextHelper.decodeText("", ""))
            parentFragmentManager.setFragmentResult(
                TextHelper.decodeText("", ""),
                Bundle()
            )
            return
        }
        val list = KeyValueStore.getChatMessages()
        // Adds an entry only when no stored entry has this roleId, so tapping role 7 twice still
        // leaves one entry for 7. The list is saved whether or not it changed.
        if (list.firstOrNull { it.id == item.roleId } == null) {
            list.add(ChatEntry(id = item.roleId, name = item.roleName, picRealHead = item.head))
        }
        KeyValueStore.saveChatMessages(list)
        // The activity is started only from the callback given to showInterstitialFromFragment, so
        // navigation waits on that step.
        NavigationHelper.showInterstitialFromFragment(this, true) {
            NavigationHelper.startActivityFromFragment(
                this,
                DetailActivity::class.java,
                bundleOf(TextHelper.decodeText("", "") to item.roleId)
            )
        }
    }

    private fun onImageClick(
        adapter: PlainItemBinder, baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        val item = adapter.items[position]
        // Same storage step as onCardClick, but images have no roleType check, so every tap
        // reaches navigation.
        val list = KeyValueStore.getChatMessages()
        if (list.firstOrNull { it.id == item.roleId } == null) {
            list.add(ChatEntry(id = item.roleId, name = item.roleName, picRealHead = item.head))
        }
        KeyValueStore.saveChatMessages(list)
        NavigationHelper.showInterstitialFromFragment(this, true) {
            // Alongside the roleId, the extras carry a second key set to true.
            NavigationHelper.startActivityFromFragment(
                this,
                MessageActivity::class.java,
                bundleOf(
                    TextHelper.decodeText("", "") to item.roleId,
                    TextHelper.decodeText("", "") to true
                )
            )
        }
    }

    private fun onCardLongClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        NavigationHelper.showReportDialog(requireContext()) {
            launchLoginFromLongClick()
        }
        // Returning true reports the long press as handled.
        return true
    }

    private fun onImageLongClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        NavigationHelper.showReportDialog(requireContext()) {
            launchLogin()
        }
        return true
    }

    private fun launchLogin() {
        NavigationHelper.showLoginPrompt(this)
    }

    /**
     * Same body as launchLogin. The two differ only in which long-press handler calls them.
     */
    private fun launchLoginFromLongClick() {
        NavigationHelper.showLoginPrompt(this)
    }
}
