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
import app.gallery.NavigationHelper as AdUtils
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.ReportItem
import app.gallery.TextHelper
import app.network.client.ToastHelper

class ReportDialog(context: Context, val listener: () -> Unit) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: ReportBinding

    private val selectItem = mutableListOf<Int>()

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
            val wlp = attributes
            wlp.dimAmount = 0.6f
            attributes = wlp
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(0, 0, 0, statusBars.bottom)
            insets
        }
        AdUtils.logEventWithParams(TextHelper.decodeText("", ""))
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            val adapter = ItemBindingAdapter()
            adapter.setHasStableIds(true)
            adapter.submitList(mutableListOf(
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", "")))),
                ReportItem(context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", ""))))
            ))
            adapter.setOnItemClickListener { _, view, position ->
                (adapter.items[position] as ReportItem).isChecked = !(adapter.items[position] as ReportItem).isChecked
                adapter.notifyItemChanged(position)
                if ((adapter.items[position] as ReportItem).isChecked) {
                    selectItem.add(position + 1)
                } else {
                    selectItem.removeIf { it == position + 1 }
                }
                binding.submitButton.isSelected = adapter.items.any { (it as ReportItem).isChecked }
            }
            this.adapter = adapter
        }

        binding.closeButton.setDebouncedClickListener {
            dismiss()
        }

        binding.submitButton.setDebouncedClickListener {
            if (!binding.submitButton.isSelected) {
                ToastHelper.show(context, context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", ""))))
                return@setDebouncedClickListener
            }
            AdUtils.logEventWithParams(
                TextHelper.decodeText("", ""), mapOf(
                    TextHelper.decodeText("", "") to selectItem.joinToString(TextHelper.decodeText("", ""))
                )
            )
            ToastHelper.show(context, context.getString(AdUtils.resolveStringResId(context, TextHelper.decodeText("", ""))))
            dismiss()
        }
    }
}
