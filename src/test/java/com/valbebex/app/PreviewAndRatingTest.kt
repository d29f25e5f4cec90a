/*
 * Follows one path: from the main screen to the first role's detail page, then a tap on its first
 * image opens PreviewActivity, and the preview's share button leads back to the detail page. It
 * checks that the image is handed over in the intent extra the preview reads. It reads the
 * activity's private binding by reflection to check its position, and it expects the preview to be
 * destroyed once the detail page is back on top.
 */
package com.valbebex.app

import androidx.recyclerview.widget.RecyclerView
import ads.mediation.AdUnitProvider
import ads.mediation.MediationManager
import app.adapter.GlideImageAdapter
import app.databinding.PhotoViewBinding
import app.gallery.Gallery
import app.network.client.ApiClient
import app.network.client.KeyValueStore
import com.valbebex.app.dialog.SignDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths

/**
 * The image preview, reached from a return start through a role's detail page. The rating prompt that
 * the preview's gate would ask cannot come: its "already rated" flag is the language flag (README).
 */
@RunWith(RobolectricTestRunner::class)
class PreviewAndRatingTest : ReturnStart() {
    @Test
    fun aFreeImageOpensInThePreviewWhichAsksForItAndItsFinishingButtonGoesBack() {
        val run = startOnTheMainScreen()
        run.dialogShows<SignDialog>()!!.dismiss()

        // the role cards tab: its first card opens the role's detail page
        run.openFirstRolePage()
        val detail = run.top!!

        // the role's first image is free: after the interstitial's gate it opens in the preview
        val grid = detail.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertTrue(run.runUntil { grid.childCount > 0 })
        val image = (grid.adapter as GlideImageAdapter).items[0] as Gallery
        // isLock 1 marks this first image as free, unlike the locked second image that
        // RoleChatTest unlocks.
        assertEquals(1, image.isLock)
        run.tap(grid.getChildAt(0))
        assertTrue(run.runUntilOnTop(PreviewActivity::class.java))
        val preview = run.top as PreviewActivity
        assertEquals(image.image, preview.intent.getStringExtra(""))
        // The binding field is private, so it is read by reflection; the cast fails if the field's
        // type changes.
        val binding = PreviewActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(preview) as PhotoViewBinding
        // Glide has started the load; the URL, built on the detail document's blank field, reaches nothing (README)
        assertEquals(1, binding.position)

        run.tap(binding.shareButton) // the button named share finishes, after its interstitial's gate
        assertTrue(run.runUntil { run.top === detail })
        // The preview is destroyed, not just covered, once the detail page is back on top.
        assertTrue(preview.isDestroyed)
    }
}
