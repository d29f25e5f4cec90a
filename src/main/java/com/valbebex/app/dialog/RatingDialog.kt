/*
 * Shows a full-width, dimmed five-star rating dialog with a native ad and reports the outcome
 * through listener. Taps on the stars set selectedStars and the binding's rating variable
 * together. Confirm passes the chosen count to the listener only when it is above zero, while
 * close passes -1. Both paths end in dismiss, which also recycles the ad that onCreate asked
 * NativeAdProvider to show.
 */
package com.valbebex.app.dialog

import Actions.RatingCallback
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import app.databinding.DialogRatingBinding
import app.gallery.NavigationHelper
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.TextHelper
import app.network.client.ToastHelper
import ads.mediation.NativeAdProvider
import callback.ResultCallback

class RatingDialog(
    context: Context,
    val listener: RatingCallback
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: DialogRatingBinding

    /**
     * The number of stars chosen, from 0 to 5, where 0 means none yet.
     */
    private var selectedStars = 0

    /**
     * Recycling here covers every close that goes through dismiss, including both buttons.
     */
    override fun dismiss() {
        super.dismiss()
        NativeAdProvider.getInstance().recycleShownAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRatingBinding
            .inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Touches outside do not close the dialog, so the result comes only from the close or
        // confirm buttons.
        setCanceledOnTouchOutside(false)


        // Sets full width and content height with a 0.6 dim behind the dialog. dimAmount only
        // takes effect together with FLAG_DIM_BEHIND.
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

        // Logs an event each time the dialog is created, with a name produced by
        // TextHelper.decodeText.
        NavigationHelper.logEventWithParams(
            TextHelper.decodeText(
                "",
                ""
            )
        )

        binding.closeButton.setDebouncedClickListener {
            // -1 tells the listener the dialog closed without a rating, a value no star can
            // produce.
            listener.invoke(-1)
            dismiss()
        }

        // The order matters because selectStars lights the stars from index 0 upward.
        val stars = mutableListOf(
            binding.option1,
            binding.option2,
            binding.option3,
            binding.option4,
            binding.option5
        )

        // Starts with no star selected and the binding's rating at 0.
        selectStars(stars,0)

        // Each star sets the count to its position: tapping the third selects stars one to three
        // and sets selectedStars to 3.
        binding.option1.setDebouncedClickListener { selectStars(stars,1) }
        binding.option2.setDebouncedClickListener { selectStars(stars,2) }
        binding.option3.setDebouncedClickListener { selectStars(stars,3) }
        binding.option4.setDebouncedClickListener { selectStars(stars,4) }
        binding.option5.setDebouncedClickListener { selectStars(stars,5) }

        binding.confirmText.setDebouncedClickListener {
            // With no star chosen, confirm only shows a toast whose text is looked up by resource
            // name, and the dialog stays open.
            if (selectedStars == 0){
                ToastHelper.show(
                    context,
                    context.getString(
                        NavigationHelper.resolveStringResId(
                            context,
                            TextHelper.decodeText(
                                "",
                                ""
                            )
                        )
                    )
                )
            }else{
                // The rating is logged as a string parameter before the listener gets the number
                // and the dialog closes.
                val rating = selectedStars.toString()
                NavigationHelper.logEventWithParams(
                    TextHelper.decodeText(
                        "",
                        ""
                    ), mapOf(
                        TextHelper.decodeText(
                            "",
                            ""
                        ) to rating))
                listener.invoke(selectedStars)
                dismiss()
            }
        }

        // Clears the container first so a previous ad view is not left alongside the new one.
        binding.adContainer.removeAllViews()
        // The ad's layout is resolved by name at run time through NavigationHelper.getLayoutResId.
        NativeAdProvider.getInstance().showAd(
            binding.adContainer,
            NavigationHelper.getLayoutResId(
                context,
                TextHelper.decodeText(
                    "",
                    ""
                )
            ),
            RatingDialog.ShowCallback(),
            RatingDialog.CloseCallback()
        )
    }

    // Marks the first [index] stars as selected
    private fun selectStars(stars:List<AppCompatImageView>,index:Int){
        // Keeps binding.rating and selectedStars equal. A star is selected when its index is below
        // the count, so a count of 0 selects none and 5 selects all.
        binding.rating = index
        selectedStars = index
        for ((i, star) in stars.withIndex()) {
            star.isSelected = i < index
        }
    }

    private class ShowCallback : ResultCallback<String> {

        override fun onSuccess(result: String) {
        }

        override fun onFailure(error: String) {
        }
    }

    private class CloseCallback : ResultCallback<String> {

        override fun onSuccess(result: String) {
        }

        override fun onFailure(error: String) {
        }
    }

}
