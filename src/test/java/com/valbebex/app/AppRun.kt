/*
 * Drives the app under Robolectric much as a device would, keeping its own stack of activity
 * controllers instead of a real task. launch resets the statics a new process would start without,
 * creates the manifest's content providers, then starts the launcher activity. From then on
 * runUntil is the loop: it advances the main looper 50 ms, follows the intents the app started and
 * ends finished activities. It also reports new dialogs, and repeats until a condition holds.
 * Intents are followed by bringing an existing activity forward, starting a new one or recording
 * an outside intent. The tap, tab, list and recreate helpers all run on that loop, and the
 * top-level extensions read a screen's view binding by reflection.
 */
package com.valbebex.app

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ads.mediation.MediationManager
import app.gallery.GalleryConfig
import app.gallery.LaunchScheduler
import app.network.client.KeyValueStore
import common.AppConfig
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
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
    // The activity stack, bottom first: the last controller is the one on top, and every path that
    // ends an activity also removes its controller here.
    private val controllers = ArrayList<ActivityController<out Activity>>()
    // The dialog last passed to onDialog, so each dialog is reported once, however many loop
    // passes see it.
    private var lastDialog: Dialog? = null

    /** The activity on top. */
    val top: Activity? get() = controllers.lastOrNull()?.get()

    /** Every activity that came up, in order. */
    val seen = ArrayList<Class<out Activity>>()

    /** Starts the launcher activity that the manifest names. */
    fun launch(): AppRun {
        // Statics are reset before the providers and the App's own startup code get to read them.
        freshProcess()
        installProviders()
        // the background loops of an earlier run in this JVM (the main screen's story-popup poll) read
        // this run's fresh store, find no popups left and end within their 250 ms period
        Thread.sleep(300)
        // the screens run endless pulse animations: frames come only as the looper's clock moves
        ShadowChoreographer.setPaused(true)
        // The launcher intent comes from the manifest; !! fails the run at once if the package
        // declares none.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return this
    }

    /** What a new process starts from, where the app keeps it in statics that outlive a test in this JVM. */
    private fun freshProcess() {
        // Reflection sets the private flag back to false, so the launch is scheduled again as in a
        // new process.
        LaunchScheduler::class.java.getDeclaredField("launchScheduled").apply { isAccessible = true }.set(null, false)
        MediationManager.initialized = false // the ad SDK is not started yet
        AppConfig.setStoryPopupDelay(-1) // no story popup planned yet
        GalleryConfig.expireTime = 0 // nor any interstitial shown
        GalleryConfig.coverIndex = -1
    }

    /**
     * Creates the content providers that the manifest declares, as a process start does (Robolectric
     * leaves them out): androidx.startup's, which starts the process lifecycle, and the file provider.
     */
    @Suppress("UNCHECKED_CAST")
    private fun installProviders() {
        // a fresh process: androidx.startup's initializers run anew for this test's application
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // and the process lifecycle has seen no activity of it yet
        val process = ProcessLifecycleOwner.get()
        // Zero counters with pause and stop already sent is the state of a process with no started
        // activity, so this run's first activity starts the process lifecycle again.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
        // GET_PROVIDERS fills the providers array, which is null when the manifest declares none;
        // orEmpty covers that case.
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        // Each provider is created with its manifest info, in the order the package info lists
        // them.
        providers.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    }

    /** CLEAR_TOP with SINGLE_TOP: the activities above a running one of that class end, and it gets the intent. */
    private fun bringToTop(intent: Intent): Boolean {
        // Only intents with both flags are handled here; any other intent goes to start as a new
        // activity.
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // indexOfLast picks the topmost running activity of the class. Example: with the stack
        // [Main, Step, Detail] and a CLEAR_TOP|SINGLE_TOP intent for Main, index is 0. Detail and
        // then Step end, Main gets the intent and, having been covered, restarts and resumes.
        val index = controllers.indexOfLast { it.get().javaClass.name == intent.component!!.className }
        // An index of -1 means no activity of that class runs, and the caller starts a new one.
        if (intent.flags and flags != flags || index < 0) return false
        val covered = controllers.size > index + 1
        while (controllers.size > index + 1) {
            controllers.removeAt(controllers.lastIndex).pause().stop().destroy()
        }
        controllers[index].newIntent(intent)
        // An activity that was already on top was never stopped, so it only gets the intent.
        if (covered) controllers[index].restart().resume()
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val previous = controllers.lastOrNull()
        // onLeave sees the old top while it is still resumed, before it pauses.
        previous?.let { onLeave(it.get()) }
        previous?.pause()
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        // The old top stops only after the new one is set up, as on the platform, where the
        // previous activity stops after the next one is visible.
        previous?.stop()
        seen.add(type)
        // onActivity gets the new activity once it is resumed and on the stack, so the caller can
        // drive or inspect it at once.
        onActivity(controller.get())
    }

    /** What the app handed to other apps (store, mail, share, view): intents that name no activity of its own. */
    val handedOn = ArrayList<Intent>()

    /** Starts the activities the app asked for, and ends those the app finished. */
    private fun follow() {
        // Robolectric hands the started intents back newest first
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
        // Intents are handled oldest first, so the last one started ends up on top.
        for (intent in started) {
            when {
                intent.component == null -> handedOn.add(intent)
                // A new activity is started only when bringToTop could not handle the intent.
                !bringToTop(intent) -> start(intent)
            }
        }
        for (controller in controllers.toList()) {
            // Finished activities below the top are already stopped, so they are only destroyed.
            // The top one is left for the check below, which also brings back the activity under
            // it.
            if (controller.get().isFinishing && controller != controllers.last()) {
                controller.destroy()
                controllers.remove(controller)
            }
        }
        // the top one finished (back): it ends, and the one under it comes back
        if (controllers.size > 1 && controllers.last().get().isFinishing) {
            controllers.removeAt(controllers.lastIndex).pause().stop().destroy()
            controllers.last().restart().resume()
        }
        val dialog = ShadowDialog.getLatestDialog()
        // Only a showing dialog that differs from the last one reported is passed on; a dismissed
        // one is skipped.
        if (dialog != null && dialog != lastDialog && dialog.isShowing) {
            lastDialog = dialog
            onDialog(dialog)
        }
    }

    /** Lets the app run until [done] holds (true) or [seconds] of real time pass (false). */
    fun runUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        // The deadline is real time, while idleFor moves the looper's clock 50 ms on each pass, so
        // 10 s of real time can cover far more app time.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (System.nanoTime() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            follow()
            // done is checked after follow, so it sees the activities and dialogs of this pass.
            if (done()) return true
            // A short real sleep lets the app's background threads run between passes.
            Thread.sleep(5)
        }
        // One last check after the deadline, so a condition met on the final pass still counts.
        return done()
    }

    /** Taps a view as a user does: the app ignores taps that come within 500 ms of the one before. */
    fun tap(view: View) {
        // 600 ms of real time clears the 500 ms window after any earlier tap.
        Thread.sleep(600)
        view.performClick()
    }

    /** Runs until an activity of [type] is on top. */
    fun runUntilOnTop(type: Class<out Activity>, seconds: Long = 10): Boolean = runUntil(seconds) { type.isInstance(top) }

    /** The last dialog of type [T], once it shows (null if none does): the story popup may come over others at any time. */
    inline fun <reified T : Dialog> dialogShows(): T? {
        // The wait's result is ignored; the lookup below returns null when no such dialog showed.
        runUntil { ShadowDialog.getShownDialogs().lastOrNull { it is T }?.isShowing == true }
        return ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?
    }

    /** Taps the main screen's tab bar on [tab], then returns that tab's fragment once it is laid out. */
    fun openTab(tab: Int): Fragment {
        val main = top as MainActivity
        // !! fails here if the tab bar's row for that position is not laid out yet.
        tap(main.findViewById<RecyclerView>(R.id.bottom_nav)!!.findViewHolderForAdapterPosition(tab)!!.itemView)
        if (!runUntil { main.findViewById<ViewPager2>(R.id.view_pager)!!.currentItem == tab }) throw AssertionError("tab $tab is not shown")
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which here is
        // taken to equal the position.
        val page = main.supportFragmentManager.findFragmentByTag("f$tab")!!
        // A page with no height has not been laid out yet, so its views cannot be tapped.
        if (!runUntil { (page.view?.height ?: 0) > 0 }) throw AssertionError("tab $tab has no height")
        return page
    }

    /** The list [list] in [parent], once its first row is laid out. */
    fun rows(parent: View, list: Int): RecyclerView {
        val rows = parent.findViewById<RecyclerView>(list)!!
        // The first child must have a height before a row can be tapped.
        if (!runUntil { rows.childCount > 0 && rows.getChildAt(0).height > 0 }) throw AssertionError("the list has no rows")
        return rows
    }

    /** Recreates the activity on top, as a rotation does: the old one ends and a new one comes up in its place. */
    fun recreateTop() {
        val old = controllers.removeAt(controllers.lastIndex)
        val state = android.os.Bundle()
        // The old activity goes through pause, stop and save before destroy, and the saved bundle
        // goes to the new one's setup, as in a configuration change.
        old.pause().stop().saveInstanceState(state).destroy()
        // The new activity reuses the old one's intent; onActivity and seen do not hear of it.
        controllers.add(Robolectric.buildActivity(old.get().javaClass, old.get().intent).setup(state))
    }

    /** From the main screen: taps the role cards tab's first card, then runs until its role's page is on top. */
    fun openFirstRolePage() {
        tap(rows(openTab(0).requireView(), R.id.card_recycler_view).getChildAt(0))
        if (!runUntilOnTop(DetailActivity::class.java)) throw AssertionError("the role's page is not shown")
    }

    companion object {
        /** Draws a view (an activity's or a dialog's window) into a PNG file. */
        fun savePng(view: View, file: File) {
            // A view that has not been measured has zero size, and createBitmap rejects zero, so
            // 320 by 470 is used instead.
            val width = view.width.takeIf { it > 0 } ?: 320
            val height = view.height.takeIf { it > 0 } ?: 470
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // mkdirs creates the output folder if needed; outputStream then creates or overwrites
            // the file.
            file.parentFile.mkdirs()
            // use closes the stream even if compress throws; the PNG format ignores the quality
            // value of 100.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

/** A dialog's, a fragment's or an activity's binding (its private field `binding`). */
@Suppress("UNCHECKED_CAST")
fun <T> Any.binding(): T = javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this) as T

/** A view of a dialog's, a fragment's or an activity's binding, by the binding's field name. */
fun Any.view(name: String): View = binding<Any>().let { it.javaClass.getField(name).get(it) as View }

/**
 * The manifest's App as a new process starts it, for the app's tests (robolectric.properties names it):
 * Robolectric keeps the JVM's statics from one test to the next, so the store's once-only opening
 * (KeyValueStore.init) is made due again, and each test's App opens its own store.
 */
class ProcessApp : App() {
    override fun onCreate() {
        // Set to false before super.onCreate, so App's onCreate opens the store for this test
        // instead of finding it already opened.
        KeyValueStore::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        super.onCreate()
    }
}
