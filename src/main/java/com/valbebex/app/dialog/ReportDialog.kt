/*
 * Shows a bottom-anchored dialog where the user ticks any of eight report reasons and submits them
 * as an analytics event. onCreate sets up the window, the inset padding, the reason list and the
 * two buttons. Each item click flips that ReportItem's isChecked, keeps selectedReasons in step,
 * and sets the submit button's selected flag when any item is checked. Submit uses that flag as
 * its gate, then logs the chosen reason numbers, shows a toast and dismisses. Every dismissal,
 * whether from close, submit or cancelling, runs listener afterwards.
 */
package com.valbebex.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ItemBindingAdapter
import app.databinding.ReportBinding
import app.gallery.NavigationHelper
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.ReportItem
import app.gallery.TextHelper
import app.network.client.ToastHelper

class ReportDialog(context: Context, val listener: () -> Unit) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: ReportBinding

    /**
     * Holds the 1-based positions of checked reasons in the order they were ticked; ticking rows 0
     * and then 2 gives [1, 3].
     */
    private val selectedReasons = mutableListOf<Int>()

    /**
     * Overriding dismiss means listener runs on every path that closes the dialog, including
     * cancel by touching outside, since cancel goes through dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        listener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // Assigning the edited attributes back is what applies the new dimAmount to the
            // window.
            val wlp = attributes
            wlp.dimAmount = 0.6f
            attributes = wlp
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Pads the bottom by the navigation bar height so the bottom-anchored content sits above
        // the bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(0, 0, 0, navigationBars.bottom)
            insets
        }
        NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            val adapter = ItemBindingAdapter()
            adapter.setHasStableIds(true)
            adapter.submitList(mutableListOf(
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", ""))))
            ))
            // Toggles the tapped item and redraws only that row.
            adapter.setOnItemClickListener { _, view, position ->
                (adapter.items[position] as ReportItem).isChecked = !(adapter.items[position] as ReportItem).isChecked
                adapter.notifyItemChanged(position)
                if ((adapter.items[position] as ReportItem).isChecked) {
                    // Stores position + 1, so row 0 is recorded as reason 1.
                    selectedReasons.add(position + 1)
                } else {
                    selectedReasons.removeIf { it == position + 1 }
                }
                // Recomputed from all items rather than from selectedReasons, so the flag always
                // matches the visible checkboxes.
                binding.submitButton.isSelected = adapter.items.any { (it as ReportItem).isChecked }
            }
            this.adapter = adapter
        }

        binding.closeButton.setDebouncedClickListener {
            dismiss()
        }

        binding.submitButton.setDebouncedClickListener {
            // The selected flag is the only gate; with nothing checked, a different toast appears
            // and the dialog stays open.
            if (!binding.submitButton.isSelected) {
                ToastHelper.show(context, context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", ""))))
                return@setDebouncedClickListener
            }
            // Sends one parameter whose value is selectedReasons joined with the decoded
            // separator, for example "1" and "3" joined into a single string.
            NavigationHelper.logEventWithParams(
                TextHelper.decodeText("", ""), mapOf(
                    TextHelper.decodeText("", "") to selectedReasons.joinToString(TextHelper.decodeText("", ""))
                )
            )
            ToastHelper.show(context, context.getString(NavigationHelper.resolveStringResId(context, TextHelper.decodeText("", ""))))
            dismiss()
        }
    }
}
