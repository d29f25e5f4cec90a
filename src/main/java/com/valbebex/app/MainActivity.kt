/*
 * Builds the main screen from its binding and leaves the work to MainPageUtils: entry and view
 * setup on create, content refresh on every resume, and ad cleanup on stop. The permission
 * launcher goes into setup, so the request is made there, and its result is ignored.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.MainPageUtils
import databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Registered when the activity is constructed, because the result API refuses registration
     * once the activity has started.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { handleResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        MainPageUtils.enterApp(this)
        MainPageUtils.setupMainView(this, binding, resultLauncher)
    }

    override fun onResume() {
        super.onResume()
        MainPageUtils.refreshContent(this, binding)
    }

    override fun onStop() {
        super.onStop()
        MainPageUtils.recycleShownAd(this)
    }

    private fun handleResult(granted: Boolean) {
        // The permission result needs no handling here.
    }
}
