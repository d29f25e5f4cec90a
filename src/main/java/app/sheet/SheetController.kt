/*
 * Wires two tab buttons of a list screen so that one tap shows the primary view and the other
 * shows the secondary view. Both click handlers feed one shared routine. It stores the chosen
 * boolean, sets the tab switch state (1 for primary, 2 for secondary), swaps the two views'
 * visibility and then calls the listener. A separate routine maps an action type to an event name
 * and logs it only when the store reports it is not enabled.
 */
package app.sheet

import android.view.View
import app.actions.ActionListener
import app.databinding.ItemListBinding
import app.gallery.TextHelper
import app.gallery.NavigationHelper.logEventWithParams
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.network.client.KeyValueStore

/**
 * Handles button binding, visibility toggling and action logging.
 */
object SheetController {

    /**
     * This sets the switch to state 1, matching the primary tab, but it leaves view visibility as
     * laid out until a tab is tapped.
     */
    fun bindListeners(binding: ItemListBinding, listener: ActionListener) {

        // Set initial state
        binding.tabSwitch.setState(1)

        binding.tabSwitch
            .cardsTab
            .setDebouncedClickListener {
                showOnClick(binding, listener, it)
            }

        binding.tabSwitch
            .imagesTab
            .setDebouncedClickListener {
                hideOnClick(binding, listener, it)
            }
    }

    private fun showOnClick(binding: ItemListBinding, listener: ActionListener, view: View) {
        applyVisibility(binding = binding, listener = listener, showPrimary = true)
    }

    private fun hideOnClick(binding: ItemListBinding, listener: ActionListener, view: View) {
        applyVisibility(binding = binding, listener = listener, showPrimary = false)
    }

    /**
     * The choice is stored before the UI changes, and the listener runs only after both views are
     * updated.
     */
    private fun applyVisibility(binding: ItemListBinding, listener: ActionListener, showPrimary: Boolean) {
        KeyValueStore.setJsonData(showPrimary)
        binding.tabSwitch.setState(if (showPrimary) 1 else 2)

        binding.primaryView.visibility = if (showPrimary) View.VISIBLE else View.GONE
        binding.secondaryView.visibility = if (showPrimary) View.GONE else View.VISIBLE

        listener.invoke()
    }

    /**
     * Any value outside 0 to 3, negatives included, falls to the else branch.
     */
    fun logAction(actionType: Int) {
        val actionName = when (actionType) {
            0 -> TextHelper.decodeText("", "")
            1 -> TextHelper.decodeText("", "")
            2 -> TextHelper.decodeText("", "")
            3 -> TextHelper.decodeText("", "")
            else -> TextHelper.decodeText("", "")
        }

        KeyValueStore.apply {
            // Nothing is logged while isEnabled returns true.
            if (!isEnabled()) {
                // Only the first action type carries an extra parameter
                val params = if (actionType == 0) {
                    mapOf(
                        TextHelper.decodeText("", "") to if (isLanguageChosen()) {
                            TextHelper.decodeText("", "")
                        } else {
                            TextHelper.decodeText("", "")
                        }
                    )
                } else null
                // For every type except 0 the params are null, and type 0 gets one entry chosen by
                // isLanguageChosen.
                logEventWithParams(actionName, params)
            }
        }
    }
}
