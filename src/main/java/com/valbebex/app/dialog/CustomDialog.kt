/*
 * Shows a translucent, dimmed, full-width popup whose layout reads the type, lock flag, group
 * count and remaining free count, and hosts an ad. Each button reports the user's choice through
 * the callbacks and then dismisses, and dismissal releases the shown ad through the shared
 * tracker. The binding exists only after onCreate.
 */
package com.valbebex.app.dialog

import ads.mediation.DefaultAdTracker
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import app.databinding.DialogCustomBinding
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.gallery.NavigationHelper.getColorResId
import app.gallery.NavigationHelper.getLayoutResId
import app.gallery.NavigationHelper.logEventWithParams
import app.gallery.NavigationHelper.setDebouncedClickListener
import callback.ResultCallback

/**
 * 彈窗
 */
class CustomDialog(
    context: Context,
    val type: Int,
    val isLock: Int = 1,
    val onSecondary: (Boolean) -> Unit = {},
    val onConfirm: (Boolean) -> Unit = {}
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    // Assigned in onCreate; touching it earlier throws because it is lateinit.
    private lateinit var binding: DialogCustomBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCustomBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false) // 取消點外部可關閉

        window?.apply {
            // Full width but only as tall as the content, so the dim mask shows around it.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                dimAmount = 0.6f // 設置背景遮罩透明度（0.0f 完全透明，1.0f 完全不透明）
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 確保背景遮罩生效
        }

        // Only types 3 and 1 log an event
        when (type) {
            3 -> TextHelper.decodeText("", "").logEventWithParams()
            1 -> TextHelper.decodeText("", "").logEventWithParams()
        }

        binding.type = type
        binding.groupCount = GalleryConfig.groupCount
        binding.locked = isLock

        // Read once in onCreate, so the number does not change while the dialog stays open.
        val count = GalleryConfig.getFreeCountLeft()
        binding.countText.apply {
            text = count.toString()
            // A count of exactly 0 picks the first color name; any other count, such as 3, picks
            // the second.
            setTextColor(
                this@CustomDialog.context.getColor(
                    getColorResId(
                        this@CustomDialog.context,
                        if (count == 0) TextHelper.decodeText("", "") else TextHelper.decodeText("", "")
                    )
                )
            )
        }

        binding.confirmLayout.setDebouncedClickListener {
            onConfirm.invoke(true)
            // Both callbacks fire, so the caller also learns which choice was not taken.
            onSecondary.invoke(false)
            dismiss()
        }
        binding.secondaryText.setDebouncedClickListener {
            onConfirm.invoke(false)
            onSecondary.invoke(true)
            dismiss()
        }
        binding.closeIcon.setDebouncedClickListener {
            // Closing reports false to onConfirm only; onSecondary is not called here.
            onConfirm.invoke(false)
            dismiss() }

        // 加載廣告
        binding.adContainer.removeAllViews()
        // Both callback objects ignore success and failure, so the dialog behaves the same whether
        // or not an ad loads.
        DefaultAdTracker.getInstance().showAd(binding.adContainer,
            getLayoutResId(context, TextHelper.decodeText(
                "",
                ""
            )), object : ResultCallback<String> {
                override fun onSuccess(result: String) {
                }

                override fun onFailure(error: String) {
                }
            }, object : ResultCallback<String> {
                override fun onSuccess(result: String) {

                }

                override fun onFailure(error: String) {

                }
            })
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), so every button path releases the ad once the window is
        // gone.
        DefaultAdTracker.getInstance().recycleShownAd()
    }
}
