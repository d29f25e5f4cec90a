/*
 * Runs the app once for a person to look at rather than to check anything. It starts StubServer on
 * stubs/data, points ApiClient at it and launches AppRun with three callbacks: one logs each
 * activity, one logs each dialog, and one saves a screenshot of every screen that is left. The
 * callbacks share three locals with the save helper and the wait loop: saved, lastChange and
 * dialog. When three seconds pass with no new screen, the test saves the screen and any dialog
 * still showing, then stops the server.
 */
package com.valbebex.app

import android.app.Activity
import android.app.Dialog
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubserver.AppRoutes
import stubserver.StubServer
import java.io.File
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/**
 * The README's start command, `mvn -B -q test -Dtest=StartApp` (the name keeps it out of the test
 * suite): starts the stand-in server, points the app at it, runs the app under Robolectric from its
 * manifest and launcher until it waits for the user (no new screen for three seconds), prints each
 * activity and dialog as it comes up and saves a PNG of each screen to target/screens/.
 * `-Dstart.return=true` starts as a return does (a language was chosen before): to the main screen.
 * The screens are drawn by Robolectric's native graphics, so the PNGs show what the layouts hold.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = AppRoutes.register(StubServer(Paths.get("stubs/data"))).start()
        println("start: stand-in server at " + server.url())
        ApiClient.baseUrl = server.url()
        if (System.getProperty("start.return") == "true") KeyValueStore.setLanguageChosen(true) // as the language picker leaves it
        // The directory is emptied on every run, so numbering always starts again at 01.
        val screens = File("target/screens").apply { deleteRecursively() }
        var saved = 0
        fun save(view: android.view.View, name: String) {
            // The prefix comes from a running counter: the third screen saved, a MainActivity,
            // becomes 03-MainActivity.png, so the files sort in the order they were seen.
            val file = File(screens, "%02d-%s.png".format(++saved, name))
            AppRun.savePng(view, file)
            println("start: saved " + file)
        }

        // Each new activity or dialog resets this, and the wait loop measures the quiet time from
        // it.
        var lastChange = System.nanoTime()
        var dialog: Dialog? = null
        // onLeave saves an activity's window as it is left, so each screen is captured in its last
        // state before the next one replaces it.
        val run = AppRun(
            onLeave = { save(it.window.decorView, it.javaClass.simpleName) },
            onActivity = {
                lastChange = System.nanoTime()
                println("start: activity " + it.javaClass.name)
            },
            onDialog = {
                lastChange = System.nanoTime()
                // a dialog that another comes over is saved as it was
                dialog?.takeIf { shown -> shown.isShowing }?.let { shown -> save(shown.window!!.decorView, shown.javaClass.simpleName) }
                dialog = it
                println("start: dialog " + it.javaClass.name)
            }
        ).launch()
        // Ends after three seconds with no new activity or dialog, or when runUntil's limit of 60
        // runs out.
        run.runUntil(60) { System.nanoTime() - lastChange > TimeUnit.SECONDS.toNanos(3) }

        val top: Activity? = run.top
        // The screen the app is waiting on was never left, so onLeave never saved it; it is saved
        // here.
        top?.let { save(it.window.decorView, it.javaClass.simpleName) }
        // Only a dialog still showing is saved; one that was already dismissed is skipped.
        dialog?.takeIf { it.isShowing }?.let { save(it.window!!.decorView, it.javaClass.simpleName) }
        println("start: waiting for the user on " + top?.javaClass?.name)
        server.stop()
    }
}
