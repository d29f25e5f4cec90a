package app.chat.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ads.mediation.DefaultAdTracker
import app.adapter.NativeAdController
import app.analytics.EventBuilder
import callback.ResultCallback
import app.databinding.PagePickerBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.GalleryConfig
import app.gallery.LanguageItem
import app.gallery.TextHelper
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import app.network.client.AppLanguage
import app.network.client.ToastHelper
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.StepActivity

object PagePicker {
    val isRestored: Boolean
        get() = restored
    private var restored = false;

    private fun openStep(
        page: String, activity: FragmentActivity
    ) {
        if (restored) {
            AdUtils.logEventWithParams(
                TextHelper.decodeText("", ""),
                EventBuilder.paramsOf(
                    TextHelper.decodeText(
                        "",
                        ""
                    ) to page
                )
            )
            AdUtils.openActivity(activity, StepActivity::class.java)
            KeyValueStore.setLanguageChosen(true)
        } else {
            ApiClient.reloadConfig {

            }
            activity.finish()
        }
    }

    fun loadList(activity: FragmentActivity, binding: PagePickerBinding) {
        binding.adContainer.removeAllViews()
        DefaultAdTracker.getInstance().showAd(
            binding.adContainer, AdUtils.getLayoutResId(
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
        val galleryConfig = GalleryConfig
        if (!galleryConfig.autoPlay) {
            AdUtils.logEventWithParams(TextHelper.decodeText("", ""))
            galleryConfig.autoPlay = true
        }

        restored = false
        val adapter = lazy {
            createAdapter(binding)
        }
        val intent = activity.intent
        val extras = intent.extras
        if (extras != null) {
            restored = extras.getBoolean(TextHelper.decodeText("", ""))
        }
        val list = galleryConfig.languageItems
        binding.restore = restored
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter.getAdapter()
        activity.onBackPressedDispatcher.addCallback(
            activity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isRestored) {
                        AdUtils.showInterstitialAd(activity, true, fun() {
                            activity.finish()
                        })
                    } else {
                        activity.finish()
                    }
                }
            })
        val backButton = binding.backButton
        AdUtils.setDebouncedClickListener(backButton) { onConfirmClicked(activity, it) }
        refreshSelection(activity, binding, adapter, list)
        val confirmButton = binding.confirmButton
        AdUtils.setDebouncedClickListener(confirmButton) { confirmSelection(activity, adapter, it) }
    }

    private fun onConfirmClicked(activity: FragmentActivity, view: View) {
        if (!isRestored) {
            AdUtils.showInterstitialAd(
                activity, true, fun() {
                    closeActivity(activity)
                })
        } else {
            activity.finish()
        }
    }

    fun syncPages(activity: FragmentActivity) {
        DefaultAdTracker.getInstance().recycleShownAd()
    }

    private fun refreshSelection(
        activity: FragmentActivity,
        binding: PagePickerBinding,
        adapter: Lazy<NativeAdController>,
        list: MutableList<LanguageItem>
    ) {
        if (list.isEmpty()) {
            return
        }
        val defaultKey = TextHelper.decodeText("", "")
        var targetKey: String = AppLanguage.getLanguage(activity)
        if (isRestored) {
            // The saved page is stored again even when it is no longer offered
            AppLanguage.setLanguage(targetKey)
            if (!list.any { it.key == targetKey }) {
                targetKey = defaultKey
            }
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

    private fun Lazy<NativeAdController>.getAdapter(): NativeAdController {
        return this.value
    }

    private fun MutableList<LanguageItem>.moveToFront(item: LanguageItem) {
        val index = this.indexOf(item)
        if (index > 0) {
            this.removeAt(index)
            this.add(0, item)
        }
    }

    private fun createAdapter(binding: PagePickerBinding): NativeAdController {
        val adapter = NativeAdController()
        adapter.setHasStableIds(true)
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(
                adapter, binding, baseAdapter, view, position
            )
        }
        return adapter
    }

    private fun confirmSelection(
        activity: FragmentActivity, adapter: Lazy<NativeAdController>, view: View
    ) {

        val selectedKey = adapter.getAdapter().items.find { it.isSelected }!!.key
        val storeKey = KeyValueStore.getLanguageCode()
        if (selectedKey != storeKey) {
            if (!isRestored) {
                AdUtils.logEventWithParams(
                    TextHelper.decodeText("", ""),
                    EventBuilder.paramsOf(
                        TextHelper.decodeText("", "") to selectedKey
                    )
                )
            }
            AppLanguage.setLanguage(selectedKey)
            ToastHelper.show(activity, activity.getString(AdUtils.resolveStringResId(activity, TextHelper.decodeText("", ""))))

            KeyValueStore.setEnabled(!isRestored)

        }

        Handler(Looper.getMainLooper()).postDelayed({ openStep(selectedKey, activity) }, 200)

    }

    private fun onItemClick(
        controller: NativeAdController,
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

            if (!isRestored) {
                binding.confirmButton.isSelected =
                    controller.items.get(position).key != KeyValueStore.getLanguageCode()
                binding.confirmButton.isClickable =
                    controller.items.get(position).key != KeyValueStore.getLanguageCode()

            }

        }
    }
}
