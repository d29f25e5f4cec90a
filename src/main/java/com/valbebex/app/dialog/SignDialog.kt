/*
 * Shows a full-width, dimmed dialog that reports which of three clickable areas was tapped to a
 * listener as a pair of booleans, and places an ad inside it. onCreate binds type and rewardCount
 * to the layout, wires the clicks, then asks DefaultAdTracker to show an ad in the container.
 * dismiss recycles the shown ad through that same tracker.
 */
package com.valbebex.app.dialog

import ads.mediation.DefaultAdTracker
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import callback.ResultCallback
import app.databinding.DialogSignBinding
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.gallery.NavigationHelper.getLayoutResId
import app.gallery.NavigationHelper.resolveStringResId
import app.gallery.NavigationHelper.setDebouncedClickListener

class SignDialog(
    context: Context,
    val type: Int,
    val rewardCount: Int = 0,
    val listener: (Boolean, Boolean) -> Unit = { _, _ -> }
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: DialogSignBinding

    // Every click that closes the dialog goes through here, so the ad shown in onCreate is
    // recycled once the dialog is gone.
    override fun dismiss() {
        super.dismiss()
        DefaultAdTracker.getInstance().recycleShownAd()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSignBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Outside taps cannot close the dialog, so the user must choose one of the clickable
        // areas.
        setCanceledOnTouchOutside(false)

        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // 设置背景透明度
            val layoutParams = attributes
            layoutParams.dimAmount = 0.6f // 透明度，值范围为0.0到1.0，越小越透明
            attributes = layoutParams
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        binding.setType(type)
        binding.setCount(rewardCount)

        // Listener pairs: a label click sends (false, false), a body click (true, true) and a
        // value click (false, true).
        binding.labelView.setDebouncedClickListener {
            listener.invoke(false, false)
            dismiss()
        }

        binding.bodyLayout.setDebouncedClickListener {
            listener.invoke(true, true)
            // The body click closes the dialog only when type is 3. For other types it stays open
            // after reporting.
            if (type == 3) dismiss()
        }

        binding.valueView.apply {
            setDebouncedClickListener {
                listener.invoke(false, true)
                dismiss()
            }
            // For type 1, the value text becomes a formatted string resource filled with
            // GalleryConfig.thumbSize, and it is underlined.
            if (type == 1) {
                val dialogContext = this@SignDialog.context
                text = dialogContext.getString(
                    dialogContext.resolveStringResId(TextHelper.decodeText("", "")),
                    GalleryConfig.thumbSize
                )
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

        // The container is emptied first, so it holds only the view that the tracker adds.
        binding.container.removeAllViews()

        val tracker = DefaultAdTracker.getInstance()

        tracker.showAd(binding.container, context.getLayoutResId(TextHelper.decodeText("", "")), object : ResultCallback<String> {
            override fun onFailure(result: String) {}

            override fun onSuccess(result: String) {}
        }, object : ResultCallback<String> {
            override fun onFailure(result: String) {}

            override fun onSuccess(result: String) {}
        })

    }
}
