/*
 * Drives a language picker page. bindPage reads from the launch intent whether the page came from
 * the splash flow, fills the recycler with GalleryConfig.languageItems and wires the back and
 * confirm buttons. refreshSelection marks the current language, moves it to the top and scrolls to
 * it, and row clicks move the single selection through onItemClick. confirmSelection stores a
 * changed language and, 200 ms later, openStep either opens StepActivity or reloads config and
 * finishes. fromSplash is shared state, reset by each bindPage call and read through isFromSplash
 * by every handler.
 */
package app.chat.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ads.mediation.DefaultAdTracker
import app.adapter.LanguageAdapter
import app.analytics.EventBuilder
import callback.ResultCallback
import app.databinding.PagePickerBinding
import app.gallery.NavigationHelper
import app.gallery.GalleryConfig
import app.gallery.LanguageItem
import app.gallery.TextHelper
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import app.network.client.AppLanguage
import app.network.client.ToastHelper
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.StepActivity

object LanguagePicker {
    val isFromSplash: Boolean
        get() = fromSplash
    /**
     * Set only by bindPage. Handlers read it when they run, not when they were created, so a later
     * bindPage call changes how earlier handlers behave too.
     */
    private var fromSplash = false;

    private fun openStep(
        language: String, activity: FragmentActivity
    ) {
        // In the splash flow the choice is logged, StepActivity opens and the chosen flag is
        // stored. Otherwise a config reload starts with an empty callback, and the picker finishes
        // right after that call.
        if (fromSplash) {
            NavigationHelper.logEventWithParams(
                TextHelper.decodeText("", ""),
                EventBuilder.paramsOf(
                    TextHelper.decodeText(
                        "",
                        ""
                    ) to language
                )
            )
            NavigationHelper.openActivity(activity, StepActivity::class.java)
            KeyValueStore.setLanguageChosen(true)
        } else {
            ApiClient.reloadConfig {

            }
            activity.finish()
        }
    }

    fun showNativeAd(activity: FragmentActivity, binding: PagePickerBinding) {
        // Removes any view already in the container before requesting the next ad; both callbacks
        // ignore success and failure.
        binding.adContainer.removeAllViews()
        DefaultAdTracker.getInstance().showAd(
            binding.adContainer, NavigationHelper.getLayoutResId(
                activity, TextHelper.decodeText("", "")
            ), object : ResultCallback<String> {
                override fun onSuccess(item: String) {}

                override fun onFailure(msg: String) {

                }
            }, object : ResultCallback<String> {
                override fun onSuccess(item: String) {
                }

                override fun onFailure(msg: String) {

                }
            }
        )
    }

    private fun closeActivity(
        activity: FragmentActivity
    ) {
        activity.finish()
    }

    fun bindPage(activity: FragmentActivity, binding: PagePickerBinding) {
        // Only the first call while GalleryConfig.autoPlay is false logs this event, because the
        // flag is set right after.
        if (!GalleryConfig.autoPlay) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
            GalleryConfig.autoPlay = true
        }

        fromSplash = false
        // The adapter is built lazily on first access, which is the attach to the recycler just
        // below. refreshSelection, confirmSelection and the row click handler all share that one
        // instance.
        val adapter = lazy {
            createAdapter(binding)
        }
        val intent = activity.intent
        val extras = intent.extras
        if (extras != null) {
            fromSplash = extras.getBoolean(TextHelper.decodeText("", ""))
        }
        val list = GalleryConfig.languageItems
        binding.restore = fromSplash
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter.getAdapter()
        // Outside the splash flow, back shows an interstitial and finishes once it is done; inside
        // it, back finishes at once. onBackClicked applies the same rule to the back button.
        activity.onBackPressedDispatcher.addCallback(
            activity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isFromSplash) {
                        NavigationHelper.showInterstitialAd(activity, true, fun() {
                            activity.finish()
                        })
                    } else {
                        activity.finish()
                    }
                }
            })
        val backButton = binding.backButton
        NavigationHelper.setDebouncedClickListener(backButton) { onBackClicked(activity, it) }
        refreshSelection(activity, binding, adapter, list)
        val confirmButton = binding.confirmButton
        NavigationHelper.setDebouncedClickListener(confirmButton) { confirmSelection(activity, adapter, it) }
    }

    private fun onBackClicked(activity: FragmentActivity, view: View) {
        if (!isFromSplash) {
            NavigationHelper.showInterstitialAd(
                activity, true, fun() {
                    closeActivity(activity)
                })
        } else {
            activity.finish()
        }
    }

    fun recycleShownAd(activity: FragmentActivity) {
        DefaultAdTracker.getInstance().recycleShownAd()
    }

    private fun refreshSelection(
        activity: FragmentActivity,
        binding: PagePickerBinding,
        adapter: Lazy<LanguageAdapter>,
        list: MutableList<LanguageItem>
    ) {
        if (list.isEmpty()) {
            return
        }
        val defaultKey = TextHelper.decodeText("", "")
        // Starts from the language AppLanguage reports for the activity. Only the splash flow
        // keeps it; the other path replaces it with the code held in KeyValueStore.
        var targetKey: String = AppLanguage.getLanguage(activity)
        if (isFromSplash) {
            // The saved page is stored again even when it is no longer offered
            AppLanguage.setLanguage(targetKey)
            // A saved key missing from the list falls back to the default key. When no item has
            // the target key, nothing new is flagged.
            if (!list.any { it.key == targetKey }) {
                targetKey = defaultKey
            }
            // In the splash flow confirm works at once. Elsewhere it stays off until onItemClick
            // picks a language that differs from the stored one.
            binding.confirmButton.isSelected = true
            binding.confirmButton.isClickable = true

        } else {
            targetKey = KeyValueStore.getLanguageCode()
            binding.confirmButton.isSelected = false
            binding.confirmButton.isClickable = false
        }

        val selected = list.find { it.key == targetKey }
        selected?.apply {
            isSelected = true
        }
        val selectedItem = list.find { it.isSelected }
        if (selectedItem != null) {
            list.moveToFront(selectedItem)
        }
        adapter.getAdapter().submitList(list)
        binding.recyclerView.scrollToPosition(list.indexOfFirst { it.isSelected })
    }

    private fun Lazy<LanguageAdapter>.getAdapter(): LanguageAdapter {
        return this.value
    }

    /**
     * Moves item to index 0 and keeps the others in order: for [a, b, c] and c the result is [c,
     * a, b]. An index of 0, or -1 when the item is absent, leaves the list unchanged.
     */
    private fun MutableList<LanguageItem>.moveToFront(item: LanguageItem) {
        val index = this.indexOf(item)
        if (index > 0) {
            this.removeAt(index)
            this.add(0, item)
        }
    }

    private fun createAdapter(binding: PagePickerBinding): LanguageAdapter {
        val adapter = LanguageAdapter()
        adapter.setHasStableIds(true)
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(
                adapter, binding, baseAdapter, view, position
            )
        }
        return adapter
    }

    private fun confirmSelection(
        activity: FragmentActivity, adapter: Lazy<LanguageAdapter>, view: View
    ) {

        // Relies on exactly one adapter item carrying isSelected, which refreshSelection or
        // onItemClick set.
        val selectedKey = adapter.getAdapter().items.find { it.isSelected }!!.key
        val storeKey = KeyValueStore.getLanguageCode()
        // The stored language, toast and enabled flag change only when the pick differs from the
        // stored code; the delayed openStep runs either way.
        if (selectedKey != storeKey) {
            if (!isFromSplash) {
                NavigationHelper.logEventWithParams(
                    TextHelper.decodeText("", ""),
                    EventBuilder.paramsOf(
                        TextHelper.decodeText("", "") to selectedKey
                    )
                )
            }
            AppLanguage.setLanguage(selectedKey)
            ToastHelper.show(activity, activity.getString(NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", ""))))

            KeyValueStore.setEnabled(!isFromSplash)

        }

        // Posted 200 ms later on the main looper, so openStep, which may finish the activity, runs
        // after this click handler has returned.
        Handler(Looper.getMainLooper()).postDelayed({ openStep(selectedKey, activity) }, 200)

    }

    private fun onItemClick(
        controller: LanguageAdapter,
        binding: PagePickerBinding,
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        val selectedPosition = controller.items.indexOfFirst { it.isSelected }

        if (selectedPosition != position) {

            // nothing may be selected yet
            if (selectedPosition >= 0) {
                controller.items.get(selectedPosition).isSelected = false
                controller.notifyItemChanged(selectedPosition)
            }
            controller.items.get(position).isSelected = true
            controller.notifyItemChanged(position)

            // Outside the splash flow, confirm is active only while the picked key differs from
            // KeyValueStore's code, so picking the stored language again turns it off. In the
            // splash flow it stays as refreshSelection left it.
            if (!isFromSplash) {
                binding.confirmButton.isSelected =
                    controller.items.get(position).key != KeyValueStore.getLanguageCode()
                binding.confirmButton.isClickable =
                    controller.items.get(position).key != KeyValueStore.getLanguageCode()

            }

        }
    }
}
