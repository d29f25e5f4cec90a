/*
 * Shows a horizontal row of dots that pulse in a staggered wave, like a typing indicator.
 * rebuildDots replaces every dot view and its animator using the current drawable, count, size and
 * margin, then starts them. Attaching to a window restarts the animators and detaching cancels
 * them. setDotDrawable changes the image by rebuilding the whole row.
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
import app.gallery.NavigationHelper.getDrawableResId
import app.gallery.TextHelper

class TypingDotsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var dotCount = 3
    private var dotSize = 6.dp()
    private var dotMargin = 5.dp()
    private val animators = mutableListOf<ObjectAnimator>()

    private var dotDrawable: Drawable? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        dotDrawable = ContextCompat.getDrawable(context, context.getDrawableResId(TextHelper.decodeText("", "")))
        rebuildDots()
    }

    /**
     * Converts dp to whole pixels by truncating, so at density 2.75, 6 dp gives 16 px.
     */
    private fun Int.dp(): Int = (this * resources.displayMetrics.density).toInt()

    private fun rebuildDots() {
        removeAllViews()
        // The old animators are cancelled before the list is cleared, so none keep driving views
        // that were removed.
        animators.forEach { it.cancel() }
        animators.clear()
        for (i in 0 until dotCount) {
            val dot = ImageView(context).apply {
                setImageDrawable(dotDrawable)
                layoutParams = LayoutParams(dotSize, dotSize).apply {
                    setMargins(dotMargin, dotMargin, dotMargin, dotMargin)
                }
                alpha = 0f
            }
            addView(dot)
            // Each dot fades from 0 to 1 and back to 0 over 900 ms, and the 200 ms step in start
            // delay makes the three dots begin at 0, 200 and 400 ms.
            val animator = ObjectAnimator.ofFloat(dot, View.ALPHA, 0f, 1f, 0f).apply {
                duration = 900L
                startDelay = i * 200L
                repeatCount = ObjectAnimator.INFINITE
            }
            animators.add(animator)
        }
        startAnimations()
    }

    fun startAnimations() {
        animators.forEach { it.start() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.forEach { it.cancel() }
    }

    fun setDotDrawable(drawable: Drawable) {
        dotDrawable = drawable
        rebuildDots()
    }
}
