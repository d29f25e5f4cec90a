/*
 * Displays a photo preview and leaves its setup, ad display and ad cleanup to ImageShareHelper. If
 * the permission request started from setup is granted, the bitmap cached in ImageShareHelper is
 * saved.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.ImageShareHelper
import app.databinding.PhotoViewBinding

class PreviewActivity : AppCompatActivity() {

    private lateinit var binding: PhotoViewBinding

    /**
     * Registered at construction so it exists before the activity starts, and the callback
     * receives whether permission was granted.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { saveCapturedBitmap(this, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhotoViewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        ImageShareHelper.setupPhotoView(this, binding, resultLauncher)
    }

    override fun onResume() {
        super.onResume()
        ImageShareHelper.showNativeAd(this, binding)
    }

    override fun onStop() {
        super.onStop()
        ImageShareHelper.recycleShownAd(this)
    }

    private fun saveCapturedBitmap(activity: PreviewActivity, granted: Boolean) {
        if (granted) {
            // Expects cachedBitmap to be set before the request is launched, and a null value here
            // throws.
            val bitmap = ImageShareHelper.cachedBitmap!!
            ImageShareHelper.saveImage(activity, bitmap)
        }
    }
}
