/*
 * Binds each ChatEntry through data binding and tilts its icon by 45 degrees, with the direction
 * chosen by whether KeyValueStore reports a right-to-left language.
 */
package app.adapter

import app.databinding.RotatableItemBinding
import app.gallery.NavigationHelper
import app.gallery.ChatEntry
import app.gallery.TextHelper
import app.network.client.KeyValueStore

class RotatableItemBinder : BaseBindingQuickAdapter<ChatEntry, RotatableItemBinding>() {

    override fun getLayoutId(): Int {
        return NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", ""))
    }

    override fun bindItem(
        binding: RotatableItemBinding,
        item: ChatEntry,
        i: Int
    ) {
        binding.setItem(item)
        binding.executePendingBindings()
        // A positive rotation turns clockwise on Android, so right-to-left layouts mirror the -45
        // degree tilt used otherwise.
        binding.icon.rotation = if (KeyValueStore.isRtlLanguage()) 45f else -45f
    }
}
