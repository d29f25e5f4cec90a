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
import app.gallery.NavigationHelper as AdUtils
import app.gallery.ChatEntry
import app.gallery.FindBean
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.network.client.KeyValueStore
import app.sheet.SheetController
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.DetailActivity
import com.valbebex.app.MessageActivity

class ProductListFragment : Fragment() {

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
        val cardAdapter = PlainItemBinder().apply {
            items = GalleryConfig.cardList
            animationEnable = false
            setHasStableIds(true)
            setOnItemClickListener { a, v, p ->
                handleItemClick(this, a, v, p)
            }
            setOnItemLongClickListener { a, v, p ->
                onItemClickLogin(a, v, p)
            }
        }
        binding.cardRecyclerView.adapter = cardAdapter

        // 图片列表
        binding.imageRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        val imageAdapter = PlainItemBinder().apply {
            items = GalleryConfig.imageList
            animationEnable = false
            setHasStableIds(true)
            setOnItemClickListener { a, v, p ->
                addToCart(this, a, v, p)
            }
            setOnItemLongClickListener { a, v, p ->
                onItemLongClickLogin(a, v, p)
            }
        }
        binding.imageRecyclerView.adapter = imageAdapter

        SheetController.bindListeners(binding) {
            parentFragmentManager.setFragmentResult(
                TextHelper.decodeText("", ""),
                bundleOf(TextHelper.decodeText("", "") to true)
            )
        }
    }

    private fun handleItemClick(
        adapter: PlainItemBinder, a: BaseQuickAdapter<*, *>, v: View, p: Int
    ) {
        val item = adapter.items[p] as FindBean
        if (item.roleType == 2) {
            AdUtils.showToast(TextHelper.decodeText("", ""))
            parentFragmentManager.setFragmentResult(
                TextHelper.decodeText("", ""),
                Bundle()
            )
            return
        }
        val list = KeyValueStore.getChatMessages()
        if (list.firstOrNull { it.id == item.roleId } == null) {
            list.add(ChatEntry(id = item.roleId, name = item.roleName, picRealHead = item.head))
        }
        KeyValueStore.saveChatMessages(list)
        AdUtils.showInterstitialFromFragment(this, true) {
            AdUtils.startActivityFromFragment(
                this,
                DetailActivity::class.java,
                bundleOf(TextHelper.decodeText("", "") to item.roleId)
            )
        }
    }

    private fun addToCart(
        adapter: PlainItemBinder, a: BaseQuickAdapter<*, *>, v: View, p: Int
    ) {
        val item = adapter.items[p] as FindBean
        val list = KeyValueStore.getChatMessages()
        if (list.firstOrNull { it.id == item.roleId } == null) {
            list.add(ChatEntry(id = item.roleId, name = item.roleName, picRealHead = item.head))
        }
        KeyValueStore.saveChatMessages(list)
        AdUtils.showInterstitialFromFragment(this, true) {
            AdUtils.startActivityFromFragment(
                this,
                MessageActivity::class.java,
                bundleOf(
                    TextHelper.decodeText("", "") to item.roleId,
                    TextHelper.decodeText("", "") to true
                )
            )
        }
    }

    private fun onItemClickLogin(a: BaseQuickAdapter<*, *>, v: View, p: Int): Boolean {
        AdUtils.showReportDialog(requireContext()) {
            launchLoginFromLongClick()
        }
        return true
    }

    private fun onItemLongClickLogin(a: BaseQuickAdapter<*, *>, v: View, p: Int): Boolean {
        AdUtils.showReportDialog(requireContext()) {
            launchLogin()
        }
        return true
    }

    private fun launchLogin() {
        AdUtils.showLoginPrompt(this)
    }

    private fun launchLoginFromLongClick() {
        AdUtils.showLoginPrompt(this)
    }
}
