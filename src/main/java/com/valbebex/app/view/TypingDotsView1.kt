/*
 * Shows a row of fading dots, each an ImageView whose alpha is driven by its own repeating
 * animator. rebuildDots removes the current views and animators and recreates them from dotCount,
 * dotSize, dotMargin and dotDrawable, so any change to these needs a rebuild to show. Animators
 * run while the view is attached and are cancelled on detach.
 */
package com.valbebex.app.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.gallery.NavigationHelper
import app.gallery.TextHelper

class TypingDotsView1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var dotCount = 3
    /**
     * dpToPx truncates, so at density 2.75 a 6dp dot becomes 16px.
     */
    private var dotSize = dpToPx(6)
    private var dotMargin = dpToPx(5)
    private val animators = mutableListOf<ObjectAnimator>()

    private var dotDrawable: Drawable? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // Default illustration
        dotDrawable = ContextCompat.getDrawable(
            context,
            NavigationHelper.getDrawableResId(
                context,
                TextHelper.decodeText(
                    "",
                    ""
                )
            )
        )

        rebuildDots()
    }

    private fun rebuildDots() {
        removeAllViews()
        // Old animators are cancelled before the list is cleared, so none keeps animating a
        // removed dot.
        animators.forEach { it.cancel() }
        animators.clear()

        for (i in 0 until dotCount) {
            val dot = ImageView(context).apply {
                setImageDrawable(dotDrawable)
                val lp = LayoutParams(dotSize, dotSize)
                lp.setMargins(dotMargin, dotMargin, dotMargin, dotMargin)
                layoutParams = lp
                alpha = 0f
            }
            addView(dot)

            val anim = ObjectAnimator.ofFloat(dot, View.ALPHA, 0f, 1f, 0f).apply {
                duration = 900L
                // The start delays are staggered: with three dots they are 0, 200 and 400 ms, so
                // the fade moves from left to right.
                startDelay = (i * 200L)
                repeatCount = ObjectAnimator.INFINITE
            }
            animators.add(anim)
        }
        startAnimations()
    }

    private fun dpToPx(dp: Int): Int =
        (dp * resources.displayMetrics.density).toInt()

    fun startAnimations() {
        animators.forEach { it.start() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the infinite animators. onAttachedToWindow restarts them from the
        // beginning, including their start delays.
        animators.forEach { it.cancel() }
    }

    /**
     * Update dot illustration dynamically
     */
    fun setDotDrawable(drawable: Drawable) {
        dotDrawable = drawable
        rebuildDots()
    }
}
