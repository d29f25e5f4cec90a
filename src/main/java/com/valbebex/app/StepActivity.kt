/*
 * Runs the onboarding screen, where OnboardingHelper builds the steps and loads a banner. A paused
 * flag kept in OnboardingHelper is set on every pause, and it decides whether the banner loads
 * again when the screen resumes.
 */
package com.valbebex.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.OnboardingHelper
import databinding.ActivityOnboardingBinding
import app.gallery.NavigationHelper

@SuppressLint("ClickableViewAccessibility")
class StepActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.root.let {
            NavigationHelper.applyEdgeToEdgeInsets(this, it)
        }

        OnboardingHelper.setupOnboarding(this, binding)
        OnboardingHelper.loadBanner(this, binding)
    }

    override fun onPause() {
        super.onPause()
        OnboardingHelper.setPaused(true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the banner only after an onPause has set the flag. The flag is then cleared, so
        // later resumes wait for the next pause.
        if (OnboardingHelper.isPaused()) {
            OnboardingHelper.loadBanner(this, binding)
            OnboardingHelper.setPaused(false)
        }
    }

    override fun onStop() {
        super.onStop()
        OnboardingHelper.recycleShownAd(this)
    }
}
