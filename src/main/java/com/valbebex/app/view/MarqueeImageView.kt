/*
 * Draws a resource bitmap that scrolls left without end, drawing a second copy right after the
 * first so the seam wraps. A main-thread Handler reruns scrollTask about every 15 ms to advance
 * offset and invalidate. Attaching restarts the loop and detaching stops it, while onDraw only
 * reads offset.
 */
package com.valbebex.app.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import app.gallery.NavigationHelper.getDrawableResId
import app.gallery.TextHelper

class MarqueeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bitmap = BitmapFactory.decodeResource(resources, context.getDrawableResId(TextHelper.decodeText("", "")))
    private var offset = 0f
    private val speed = 2f // 滚动速度（px/frame）

    private val scrollHandler = Handler(Looper.getMainLooper())
    private val scrollTask = object : Runnable {
        override fun run() {
            // At 2 px per step, a bitmap 300 px wide wraps back to 0 after 150 steps, about 2.25 s
            // at 15 ms per step.
            offset += speed
            if (offset >= bitmap.width) {
                offset = 0f
            }
            invalidate()
            scrollHandler.postDelayed(this, 15) // 控制帧率
        }
    }

    init {
        scrollHandler.post(scrollTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing the task before posting it keeps the post from init and this one from running
        // two loops at once.
        scrollHandler.removeCallbacks(scrollTask)
        scrollHandler.post(scrollTask)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollHandler.removeCallbacks(scrollTask)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val imgWidth = bitmap.width
        canvas.drawBitmap(bitmap, -offset, 0f, null)
        canvas.drawBitmap(bitmap, imgWidth - offset, 0f, null) // 拼接
    }


}
