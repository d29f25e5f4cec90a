/*
 * Shows a translucent, dimmed modal that displays a story item, reports the user's choice through
 * the listener and hosts a native ad. onCreate inflates the binding, sizes the window, binds the
 * bean, wires the close and confirm buttons and requests the ad. Both buttons call the listener
 * before dismiss, and dismiss then releases the shown ad.
 */
package com.valbebex.app.dialog

import ads.mediation.NativeAdProvider
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import app.databinding.DialogStoryBinding
import app.gallery.StoryBean
import app.gallery.NavigationHelper.getLayoutResId
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.TextHelper
import callback.ResultCallback

class StoryDialog(
    context: Context,
    val storyBean: StoryBean,
    val listener: ((Boolean) -> Unit)
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    /**
     * Assigned in onCreate, so reading it before onCreate throws because it is lateinit.
     */
    private lateinit var binding: DialogStoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogStoryBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false)

        // 窗口设置
        window?.apply {
            // The window spans the full width but is only as tall as its content; the 0.6 dim
            // amount takes effect only with FLAG_DIM_BEHIND, which is added next.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                dimAmount = 0.6f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        binding.bind(storyBean)

        // 按钮事件
        binding.closeButton.setDebouncedClickListener {
            // false means the dialog was closed without confirming, and the listener runs before
            // the dialog is dismissed.
            listener.invoke(false)
            dismiss()
        }

        binding.confirmLayout.setDebouncedClickListener {
            listener.invoke(true)
            dismiss()
        }

        // 加载广告
        binding.adContainer.removeAllViews()
        // Runs after the container's earlier views are cleared; both result callbacks are empty,
        // so the dialog does not react to either ad outcome.
        NativeAdProvider.getInstance().showAd(
            binding.adContainer,
            context.getLayoutResId(TextHelper.decodeText("", "")),
            object : ResultCallback<String?> {
                override fun onSuccess(result: String?) {}

                override fun onFailure(error: String?) {}
            },
            object : ResultCallback<String?> {
                override fun onSuccess(result: String?) {}

                override fun onFailure(error: String?) {}
            }
        )
    }

    /**
     * Every dismissal, including those from both buttons, asks the shared provider to recycle its
     * shown ad once the window is gone.
     */
    override fun dismiss() {
        super.dismiss()
        NativeAdProvider.getInstance().recycleShownAd()
    }
}
