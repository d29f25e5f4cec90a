package com.valbebex.app.dialog

import Actions.BooleanAction
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import app.databinding.DialogBinding
import app.gallery.NavigationHelper as AdUtils
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.TextHelper
import app.network.client.ToastHelper
import ads.mediation.RewardedAdProvider
import callback.ResultCallback

class RRRDialog(
    context: Context,
    val listener: BooleanAction
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: DialogBinding

    private var userStart = 0

    override fun dismiss() {
        super.dismiss()
        RewardedAdProvider.getInstance().recycleShownAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBinding
            .inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)


        window?.run {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val lp = attributes
            lp.dimAmount = 0.6f
            attributes = lp
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        AdUtils.logEventWithParams(
            TextHelper.decodeText(
                "",
                ""
            )
        )

        binding.closeButton.setDebouncedClickListener {
            listener.invoke(-1)
            dismiss()
        }

        val stars = mutableListOf(
            binding.option1,
            binding.option2,
            binding.option3,
            binding.option4,
            binding.option5
        )

        refreshStart(stars,0)

        binding.option1.setDebouncedClickListener { refreshStart(stars,1) }
        binding.option2.setDebouncedClickListener { refreshStart(stars,2) }
        binding.option3.setDebouncedClickListener { refreshStart(stars,3) }
        binding.option4.setDebouncedClickListener { refreshStart(stars,4) }
        binding.option5.setDebouncedClickListener { refreshStart(stars,5) }

        binding.confirmText.setDebouncedClickListener {
            if (userStart == 0){
                ToastHelper.show(
                    context,
                    context.getString(
                        AdUtils.resolveStringResId(
                            context,
                            TextHelper.decodeText(
                                "",
                                ""
                            )
                        )
                    )
                )
            }else{
                val rating = userStart.toString()
                AdUtils.logEventWithParams(
                    TextHelper.decodeText(
                        "",
                        ""
                    ), mapOf(
                        TextHelper.decodeText(
                            "",
                            ""
                        ) to rating))
                listener.invoke(userStart)
                dismiss()
            }
        }

        binding.adContainer.removeAllViews()
        RewardedAdProvider.getInstance().showAd(
            binding.adContainer,
            AdUtils.getLayoutResId(
                context,
                TextHelper.decodeText(
                    "",
                    ""
                )
            ),
            RRRDialog.SuccessCallback(),
            RRRDialog.FailureCallback()
        )
    }

    // Marks the first [index] stars as selected
    private fun refreshStart(stars:List<AppCompatImageView>,index:Int){
        binding.rating = index
        userStart = index
        for ((i, star) in stars.withIndex()) {
            star.isSelected = i < index
        }
    }

    private class SuccessCallback : ResultCallback<String> {

        override fun onSuccess(result: String) {
        }

        override fun onFailure(error: String) {
        }
    }

    private class FailureCallback : ResultCallback<String> {

        override fun onSuccess(result: String) {
        }

        override fun onFailure(error: String) {
        }
    }

}
