/*
 * Shows a translucent loading dialog that neither the back key nor an outside touch can close, so
 * whoever shows it must also dismiss it in code.
 */
package com.valbebex.app.dialog

import app.databinding.DialogLoadingBinding

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager

class LoadingDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private lateinit var binding: DialogLoadingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLoadingBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val params = attributes
            // A dimAmount of 0 with FLAG_DIM_BEHIND leaves the content behind the dialog fully
            // visible, unlike the 0.6 dim in the give-up dialog.
            params.dimAmount = 0f
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
