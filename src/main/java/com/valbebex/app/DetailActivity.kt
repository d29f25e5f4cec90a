/*
 * Shows the detail screen from the activity_detail binding and leaves its behaviour to
 * ImageGridScreen. setup runs once when the activity is created, and refresh runs on every resume,
 * including the first display after onCreate.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.ImageGridScreen
import app.databinding.ActivityDetailBinding

/** A role's page: its image grid, opened with the role id as an extra. */
class DetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // setup needs binding, so it must follow the inflate and setContentView above.
        ImageGridScreen.setup(this, binding)
    }

    override fun onResume() {
        super.onResume()
        ImageGridScreen.refresh(this, binding)
    }
}
