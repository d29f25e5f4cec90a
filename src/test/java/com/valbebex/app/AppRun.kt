package com.valbebex.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Runs the app under Robolectric as a device would: the real App from the manifest, then the launcher
 * activity, then each activity that the app's own code starts, while the main looper and the app's
 * threads run. [onActivity] hears of each activity as it comes up, [onLeave] of the one on top as
 * another comes over it, [onDialog] of each dialog.
 */
class AppRun(
    private val onLeave: (Activity) -> Unit = {},
    private val onActivity: (Activity) -> Unit = {},
    private val onDialog: (Dialog) -> Unit = {}
) {
    val app = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<out Activity>>()
    private var lastDialog: Dialog? = null

    /** The activity on top. */
    val top: Activity? get() = controllers.lastOrNull()?.get()

    /** Every activity that came up, in order. */
    val seen = ArrayList<Class<out Activity>>()

    /** Starts the launcher activity that the manifest names. */
    fun launch(): AppRun {
        // the screens run endless pulse animations: frames come only as the looper's clock moves
        ShadowChoreographer.setPaused(true)
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val previous = controllers.lastOrNull()
        previous?.let { onLeave(it.get()) }
        previous?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        previous?.stop()
        seen.add(type)
        onActivity(controller.get())
    }

    /** Starts the activities the app asked for, and ends those the app finished. */
    private fun follow() {
        while (true) {
            start(shadowOf(app).nextStartedActivity ?: break)
        }
        for (controller in controllers.toList()) {
            if (controller.get().isFinishing && controller != controllers.last()) {
                controller.destroy()
                controllers.remove(controller)
            }
        }
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog != lastDialog && dialog.isShowing) {
            lastDialog = dialog
            onDialog(dialog)
        }
    }

    /** Lets the app run until [done] holds (true) or [seconds] of real time pass (false). */
    fun runUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (System.nanoTime() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            follow()
            if (done()) return true
            Thread.sleep(5)
        }
        return done()
    }

    /** Taps a view as a user does: the app ignores taps that come within 500 ms of the one before. */
    fun tap(view: View) {
        Thread.sleep(600)
        view.performClick()
    }

    /** Runs until an activity of [type] is on top. */
    fun runUntilOnTop(type: Class<out Activity>, seconds: Long = 10): Boolean = runUntil(seconds) { type.isInstance(top) }

    companion object {
        /** Draws a view (an activity's or a dialog's window) into a PNG file. */
        fun savePng(view: View, file: File) {
            val width = view.width.takeIf { it > 0 } ?: 320
            val height = view.height.takeIf { it > 0 } ?: 470
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
