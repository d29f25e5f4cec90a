/*
 * Drives the app under Robolectric from a returning start, with the language already chosen,
 * against a local StubServer that serves a per-test temporary copy of stubs/data. It then checks
 * the role cards tab, the album tab and a role's page. Each test first calls startOnTheMainScreen,
 * which may rewrite one served JSON document, starts the server, points ApiClient at it, launches
 * AppRun and dismisses the sign dialog. The report and send helpers drive the report dialog opened
 * by a long press. The server field is assigned only inside startOnTheMainScreen, and stopServer
 * relies on that.
 */
package com.valbebex.app

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import ads.mediation.AdUnitProvider
import ads.mediation.ImpressionTracker
import ads.mediation.MediationManager
import ads.mediation.NoOpInterstitialProvider
import app.adapter.GlideImageAdapter
import app.gallery.Gallery
import app.gallery.GalleryConfig
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import app.viewholder.DataBindingHolder
import com.valbebex.app.dialog.ReportDialog
import com.valbebex.app.dialog.SignDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AppRoutes
import stubserver.StubServer
import java.io.File
import java.nio.file.Files

/** The role cards tab, the album tab and a role's page, from a return start against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class RoleScreensTest {
    private lateinit var server: StubServer
    /**
     * Each test instance gets its own temporary directory, so edits made by startOnTheMainScreen
     * never reach stubs/data itself.
     */
    private val data = Files.createTempDirectory("data").toFile()
    /**
     * Collects the intent of every activity AppRun reports, in order; the first test reads the
     * last one to inspect the extras the chat screen was given.
     */
    private val started = ArrayList<Intent>()

    @Before
    fun returnStart() {
        // The copy must exist before startOnTheMainScreen edits a file in it, and the server later
        // serves from this copy.
        File("stubs/data").copyRecursively(data)
        // With the language marked as chosen, the launcher goes straight to the main screen
        // instead of the picker and onboarding.
        KeyValueStore.setLanguageChosen(true)
    }

    @After
    fun stopServer() {
        // Stops the server before the directory it serves from is deleted.
        server.stop()
        data.deleteRecursively()
    }

    /** Serves the shipped data, with the blank field of [document] set to [field] where given, and starts on the main screen. */
    private fun startOnTheMainScreen(document: String? = null, field: Any? = null): AppRun {
        document?.let { File(data, "app/$it.json").run { writeText(JSONObject(readText()).put("", field).toString()) } }
        // The server starts only after the edit, so its very first answer already holds the
        // changed field.
        server = AppRoutes.register(StubServer(data.toPath())).start()
        ApiClient.baseUrl = server.url()
        // onActivity records each started activity's intent into started.
        val run = AppRun(onActivity = { started += it.intent }).launch()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))
        // Tests begin only once AdUnitProvider reports ready.
        assertTrue(run.runUntil { AdUnitProvider.getInstance().isReady })
        // The sign dialog comes up on the main screen in this start and is dismissed so the tabs
        // underneath can be tapped; the !! fails the test if no SignDialog showed.
        run.dialogShows<SignDialog>()!!.dismiss()
        return run
    }

    /** A long press on [row] opens the report. */
    private fun AppRun.report(row: View): ReportDialog {
        // A long press is used because a plain tap on the same row opens the role page or the
        // preview instead, as the other tests show.
        row.performLongClick()
        return dialogShows()!!
    }

    /** Sends [report] with its first reason: it closes. */
    private fun AppRun.send(report: ReportDialog) {
        // Picks the first reason in the dialog's list; without a reason the submit is refused with
        // a toast, as the second test checks.
        tap(rows(report.view("recyclerView"), R.id.recycler_view).getChildAt(0))
        tap(report.view("submitButton"))
        // The dialog closing is what shows the send was accepted.
        assertTrue(runUntil { !report.isShowing })
    }

    @Test
    fun aCardOpensItsRolesPageTheTypeTwoCardTheOtherTabAndAnImageRoleLosesItsIdToTheOneBlankKey() {
        // the interstitial's gate reads the config's blank field as an object (the language picker's list is not needed here)
        val run = startOnTheMainScreen("config", JSONObject())
        val cards = run.rows(run.openTab(0).requireView(), R.id.card_recycler_view)
        // the interstitial's two units are loaded
        assertTrue(run.runUntil { ImpressionTracker.getInstance().isAdReady && NoOpInterstitialProvider.getInstance().isAdReady })
        // The index before the tap; the interstitial showing raises it by exactly one, asserted
        // once the page is open.
        val shown = KeyValueStore.getIndex()
        // the gate lets an interstitial come only a second (the served setting) after its last check
        assertTrue(run.runUntil { System.currentTimeMillis() - GalleryConfig.expireTime >= 1000L })

        run.tap(cards.getChildAt(0))
        // the chat entry is stored before the page opens (the page's unlocked names then take the one text key)
        assertTrue(KeyValueStore.getChatMessages().any { it.id == 1 })
        assertTrue(run.runUntilOnTop(DetailActivity::class.java))
        assertEquals(shown + 1, KeyValueStore.getIndex()) // the interstitial came first
        // The page's intent carries 1, the same id as the chat entry stored for the first card.
        assertEquals(1, run.top!!.intent.getIntExtra("", 0))
        (run.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(run.runUntilOnTop(MainActivity::class.java))

        // Toasts are counted by difference from this snapshot, so earlier toasts do not matter.
        val toasts = ShadowToast.shownToastCount()
        run.tap(cards.getChildAt(1)) // the type-2 card: its toast, and the other cards tab
        assertTrue(run.runUntil { ShadowToast.shownToastCount() == toasts + 1 })
        val main = run.top as MainActivity
        assertTrue(run.runUntil { main.findViewById<ViewPager2>(R.id.view_pager)!!.currentItem == 2 })
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, which by
        // default is the position, so "f2" is the fragment on page 2.
        val other = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView()

        run.tap(other.findViewById(R.id.images_tab)!!) // the image rows
        run.tap(run.rows(other, R.id.image_recycler_view).getChildAt(0))
        assertTrue(KeyValueStore.getChatMessages().any { it.id == 3 })
        // the role id and the image-row flag meet on one blank key: the flag is left, the id reads 0 and the chat finds no role
        assertTrue(run.runUntil { run.seen.last() == MessageActivity::class.java && run.top is MainActivity })
        assertEquals(setOf(""), started.last().extras!!.keySet())
        assertTrue(started.last().getBooleanExtra("", false))
    }

    @Test
    fun aCardsReportRefusesASubmitWithoutReasonAndEndsInTheLoginPrompt() {
        val run = startOnTheMainScreen()
        val cards = run.rows(run.openTab(0).requireView(), R.id.card_recycler_view)
        // The report is opened on the first card.
        val report = run.report(cards.getChildAt(0))
        val toasts = ShadowToast.shownToastCount()

        run.tap(report.view("submitButton")) // no reason picked
        assertTrue(run.runUntil { ShadowToast.shownToastCount() == toasts + 1 })
        assertTrue(report.isShowing)

        run.send(report)
        // its thanks, then the login prompt
        assertTrue(run.runUntil { ShadowToast.shownToastCount() == toasts + 3 })
        assertTrue(run.top is MainActivity)
    }

    @Test
    fun aRolesUnlockedImageOpensThePreviewAndItsReportEndsInTheNotice() {
        val run = startOnTheMainScreen()
        run.openFirstRolePage()
        val grid = run.rows(run.top!!.window.decorView, R.id.recycler_view)
        // The adapter's first item is read as a Gallery for its isLock flag and image string.
        val image = (grid.adapter as GlideImageAdapter).items[0] as Gallery
        assertEquals(1, image.isLock) // 1: the role's free image, unlocked

        run.send(run.report(grid.getChildAt(0)))
        // After the send a notice AlertDialog shows; it is dismissed so the grid can be tapped
        // again.
        run.dialogShows<AlertDialog>()!!.dismiss()

        run.tap(grid.getChildAt(0))
        assertTrue(run.runUntilOnTop(PreviewActivity::class.java))
        // The preview is handed the tapped item's own image string.
        assertEquals(image.image, run.top!!.intent.getStringExtra(""))
    }

    @Test
    fun theAlbumShowsTheServedImagesInPagesOfTenWhoseRowsAreUnbound() {
        // Sets the list document's empty-named field to 21.
        val run = startOnTheMainScreen("list", JSONObject().put("", 21)) // 21 images
        val rows = run.rows(run.openTab(1).requireView(), R.id.recycler_view)
        // 21 images in pages of ten give three rows: 10, 10 and 1.
        assertEquals(3, rows.adapter!!.itemCount)
        // the row layout is named by a hidden name: the placeholder, with no binding and so no images to tap
        val row = rows.getChildViewHolder(rows.getChildAt(0)) as DataBindingHolder
        // The holder carries no binding, which is why its row has no click handlers.
        assertNull(row.getBinding())
        assertFalse(row.itemView.hasOnClickListeners() || row.itemView.isLongClickable)
    }
}
