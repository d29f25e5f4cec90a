/*
 * Shows the language list on the page_picker layout and delegates to LanguagePicker. bindPage runs
 * once on create, showNativeAd runs each time the activity resumes, and recycleShownAd runs on
 * stop, so each visible period pairs one showNativeAd call with one recycle.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.LanguagePicker
import app.databinding.PagePickerBinding

/** The language list: on first run from the splash, later from the settings page. */
class LanguageActivity : AppCompatActivity() {

    private lateinit var binding: PagePickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagePickerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        LanguagePicker.bindPage(this, binding)
    }

    override fun onResume() {
        super.onResume()
        LanguagePicker.showNativeAd(this, binding)
    }

    override fun onStop() {
        super.onStop()
        LanguagePicker.recycleShownAd(this)
    }
}
