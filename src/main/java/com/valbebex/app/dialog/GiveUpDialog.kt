/*
 * Shows a translucent dialog that offers two randomly picked cards, a cancel option and a give-up
 * option, and reports the choice to listener as an Int. onCreate inflates the binding, sizes and
 * dims the window, picks candidates from GalleryConfig.cardList, binds them and sets debounced
 * click handlers that call listener and then dismiss. The overridden dismiss recycles the native
 * ad that onCreate places in adContainer, so each click path also releases it.
 */
package com.valbebex.app.dialog

import ads.mediation.NativeAdProvider
import app.databinding.DialogGiveUpBinding
import app.gallery.NavigationHelper
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import callback.ResultCallback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager

class GiveUpDialog(context: Context, val roleId: Int, val listener: (roleId: Int) -> Unit)
    : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private lateinit var binding: DialogGiveUpBinding
    /**
     * Runs on every close path, including the four click handlers, so the ad shown in onCreate is
     * recycled once the dialog is gone.
     */
    override fun dismiss() {
        super.dismiss()
        NativeAdProvider.getInstance().recycleShownAd()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGiveUpBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        window?.apply {
            // Width fills the screen and height follows the content; dimAmount 0.6 only takes
            // effect together with FLAG_DIM_BEHIND.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val params = attributes
            params.dimAmount = 0.6f
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
        // Two random cards other than the current role, skipping role type 2
        val candidates = GalleryConfig.cardList
            .filter { it.roleId != roleId && it.roleType != 2 }
            .shuffled()
            .take(2)
        // With fewer than two eligible cards, getOrNull yields null for the empty slot, so that
        // bind receives null and a click on that card only dismisses.
        binding.bindFirstCard(candidates.getOrNull(0))
        binding.bindSecondCard(candidates.getOrNull(1))
        // The listener gets a chosen card's roleId, -1 for cancel and 0 for give up.
        NavigationHelper.setDebouncedClickListener(binding.firstCardLayout) {
            candidates.getOrNull(0)?.let { listener.invoke(it.roleId) }
            dismiss()
        }
        NavigationHelper.setDebouncedClickListener(binding.secondCardLayout) {
            candidates.getOrNull(1)?.let { listener.invoke(it.roleId) }
            dismiss()
        }
        NavigationHelper.setDebouncedClickListener(binding.cancelText) {
            listener.invoke(-1)
            dismiss()
        }
        NavigationHelper.setDebouncedClickListener(binding.giveUpText) {
            NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
            listener.invoke(0)
            dismiss()
        }
        NativeAdProvider.getInstance().showAd(binding.adContainer,
            NavigationHelper.getLayoutResId(context, TextHelper.decodeText("", "")),object :
                ResultCallback<String> {
                override fun onSuccess(result: String) {
                }

                override fun onFailure(error: String) {
                }

            }, object :ResultCallback<String> {
                override fun onSuccess(result: String) {
                }

                override fun onFailure(error: String) {
                }

            }
          )
    }
}
