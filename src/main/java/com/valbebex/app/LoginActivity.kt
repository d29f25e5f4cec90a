/*
 * Inflates the splash layout and hands the activity and its binding to startSplash, which does the
 * remaining work.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.startSplash
import databinding.ActivitySplashBinding

/** The launcher: the splash, which loads the config and opens the next screen. */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // startSplash runs after setContentView, so the views it receives are already the
        // activity's content.
        startSplash(this, binding)
    }
}
