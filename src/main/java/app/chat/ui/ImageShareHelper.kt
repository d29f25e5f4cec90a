/*
 * Displays one image whose URL arrives in the launching intent's extras, and saves or shares that
 * image once it has loaded. setupPhotoView clears the shared cachedBitmap, registers the back
 * handler and click listeners, logs an event and starts a Glide load whose target stores the
 * decoded bitmap in cachedBitmap. The save and download handlers return early while cachedBitmap
 * is null, log, and pass their action to requestAdWithFallback; share, close, exit and back go
 * through showInterstitialAd and then finish the activity. Because the helper is a singleton
 * object, cachedBitmap is shared by every activity that uses it, so setupPhotoView must run before
 * any handler reads it.
 */
package app.chat.ui

import ads.mediation.NativeAdProvider

import com.bumptech.glide.request.target.CustomTarget

import app.databinding.PhotoViewBinding

import app.gallery.ConfigStore
import app.gallery.TextHelper
import app.gallery.NavigationHelper.applyEdgeToEdgeInsets
import app.gallery.NavigationHelper.getStringByName
import app.gallery.NavigationHelper.resolveStringResId
import app.gallery.NavigationHelper.showReportDialog
import app.gallery.NavigationHelper.logEventWithParams
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.NavigationHelper.requestAdWithFallback
import app.gallery.NavigationHelper.showInterstitialAd
import app.gallery.NavigationHelper.getFileName

import app.network.client.ToastHelper

import app.analytics.EventBuilder

import androidx.activity.result.ActivityResultLauncher

import callback.ResultCallback

import com.bumptech.glide.request.transition.Transition

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.File
import java.io.FileOutputStream

object ImageShareHelper {

    // ================== State ==================

    var cachedBitmap: Bitmap? = null



    // ================== Entry: Recycle Shown Ad ==================

    fun recycleShownAd(activity: FragmentActivity) {
        NativeAdProvider.getInstance().recycleShownAd()
    }

    // ================== Entry: Setup PhotoView ==================

    fun setupPhotoView(
        activity: FragmentActivity,
        binding: PhotoViewBinding,
        imageSaveResultLauncher: ActivityResultLauncher<String>
    ) {
        // Insets are applied first, so the layout is padded even when the intent has no image
        // extra and the method returns early below.
        activity.applyEdgeToEdgeInsets(binding.root)

        // Reset cache when view is created
        cachedBitmap = null

        // Back press / interstitial flow
        activity.onBackPressedDispatcher.addCallback(
            activity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Passing a finish callback means a back press reaches activity.finish() only
                    // through the interstitial step; the close and exit clicks follow the same
                    // pattern.
                    showInterstitialAd(activity, true) { finishActivity(activity) }
                }
            }
        )

        // Click bindings
        binding.shareButton.setDebouncedClickListener { onShareClicked(activity, it) }
        // The root layout and the photo view each get their own debounced listener; tapping either
        // one ends in activity.finish() after the interstitial.
        binding.rootLayout.setDebouncedClickListener { onCloseClicked(activity, it) }
        binding.photoView.setDebouncedClickListener { onExitClicked(activity, it) }

        // Input extras
        val extras = activity.intent.extras ?: return

        // With no extras, or no string under this key, the method returns here: no event is
        // logged, no load starts, and the save and download buttons get no listener from this
        // call.
        val imageUrl =
            extras.getString(TextHelper.decodeText("",""))
                ?: return

        // Log event with the image URL
        logEventWithParams(
            TextHelper.decodeText("",""),
            EventBuilder.paramsOf(
                TextHelper.decodeText("","") to getFileName(imageUrl)
            )
        )

        // Initialize UI position
        binding.position = 0

        // DiskCacheStrategy.ALL keeps the fetched data in Glide's disk cache, so reopening the
        // same URL can be served without downloading it again.
        Glide.with(activity)
            .asBitmap()
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(
                 object : CustomTarget<Bitmap>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                       // binding.position follows the load: 0 before the request, 1 once it
                       // starts, and 2 when the bitmap is ready.
                       binding.position = 1
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.position = 2
                        // Storing the resource here is what lets save and download proceed; until
                        // this runs, both handlers return immediately.
                        cachedBitmap = resource
                        binding.photoView.setImageBitmap(resource)

                        // The long-press listener is attached only after a successful load, and
                        // the report dialog's callback requests an ad.
                        binding.photoView.setOnLongClickListener {
                            showReportDialog(activity) { activity.requestAdWithFallback() }
                            true
                        }
                    }
                })

        // Save & share buttons
        binding.saveButton.setDebouncedClickListener { onSaveBitmapClicked(imageUrl, activity, imageSaveResultLauncher,it) }
        // Both buttons capture imageUrl so that their handlers can log its file name.
        binding.downloadButton.setDebouncedClickListener { onDownloadClicked(imageUrl, activity,it) }
    }


    fun showNativeAd(activity: FragmentActivity, photoViewBinding: PhotoViewBinding) {

        // The container is cleared first so that repeated calls do not stack ad views; the layout
        // id is looked up by resource name.
        photoViewBinding.adContainer.removeAllViews()
        NativeAdProvider.getInstance().showAd(
            photoViewBinding.adContainer,
            app.gallery.NavigationHelper.getLayoutResId(activity, TextHelper.decodeText("","")),
            object : ResultCallback<String?> {
                // Both result callbacks have empty bodies, so the outcome of showing the ad
                // changes nothing in this view.
                override fun onFailure(error: String?) {
                }

                override fun onSuccess(data: String?) {
                }
            },
            object : ResultCallback<String?> {
                override fun onFailure(error: String?) {
                }

                override fun onSuccess(data: String?) {

                }
            }
        )

    }


    // ================== Save/Share Actions ==================

    private fun onShareClicked(activity: FragmentActivity, anchor: View) {
        // The share button shows the interstitial and then finishes the activity; it does not read
        // cachedBitmap.
        showInterstitialAd(activity, true) {
            finishAfterSave(activity)
        }
    }

    private fun onDownloadClicked(imageUrl: String, activity: FragmentActivity, anchor: View) {
        // This null check is what the cachedBitmap!! in shareCurrentImage relies on; a tap before
        // Glide delivers the bitmap is dropped without logging.
        if (cachedBitmap == null) return
        logEventWithParams(
            TextHelper.decodeText("",""),
            EventBuilder.paramsOf(
                TextHelper.decodeText("","") to getFileName(imageUrl)
            )

        )
        // Sharing runs inside the block handed to requestAdWithFallback, so it happens only when
        // that helper invokes it, and cachedBitmap is read again at that time.
        activity.requestAdWithFallback {
            shareCurrentImage(activity)

        }
    }

    private fun onSaveBitmapClicked(
        imageUrl: String,
        activity: FragmentActivity,
        imageSaveResultLauncher: ActivityResultLauncher<String>,
        anchor: View
    ) {
        // Same guard as download: saveWithPermission and saveImage dereference cachedBitmap with
        // !!.
        if (cachedBitmap == null) return
        logEventWithParams(
            TextHelper.decodeText("",""),
            EventBuilder.paramsOf(
                TextHelper.decodeText("","") to getFileName(imageUrl)
            )

        )
        activity.requestAdWithFallback {
            requestSave(activity, imageSaveResultLauncher)

        }
    }

    private fun onCloseClicked(activity: FragmentActivity, anchor: View) {
        showInterstitialAd(activity, true) { finishActivity(activity) }
    }

    private fun onExitClicked(activity: FragmentActivity, anchor: View) {
        // Tapping the photo itself also leaves through the interstitial.
        showInterstitialAd(activity, true) {
            finishAfterLoad(activity)
        }
    }

    // ================== Helpers ==================

    private fun finishActivity(activity: FragmentActivity) {
        activity.finish()
    }

    /**
     * Same body as finishActivity and finishAfterLoad: each one just calls finish().
     */
    private fun finishAfterSave(activity: FragmentActivity) {
        activity.finish()
    }

    private fun finishAfterLoad(activity: FragmentActivity) {
        activity.finish()
    }

    private fun requestSave(activity: FragmentActivity, launcher: ActivityResultLauncher<String>) {
        saveWithPermission(activity, launcher)
    }

    private fun saveWithPermission(activity: FragmentActivity, launcher: ActivityResultLauncher<String>) {
        // From API 29 (Q) the image goes through MediaStore, and this code skips the permission
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage(activity, cachedBitmap!!)
        } else {
            // Below Q the file is written to a public Pictures folder, so a runtime permission is
            // checked first.
            val granted = ContextCompat.checkSelfPermission(
                activity,
                TextHelper.decodeText("","")
            ) == PackageManager.PERMISSION_GRANTED
            if (granted) {
                saveImage(activity, cachedBitmap!!)
            } else {
                // When the permission is missing, the launcher requests it and the save does not
                // continue here; any save after the grant depends on the launcher's result
                // handler.
                launcher.launch(TextHelper.decodeText("",""))
            }
        }
    }

    private fun shareCurrentImage(activity: FragmentActivity) {
        // Called only from the download callback, after onDownloadClicked has checked cachedBitmap
        // for null.
        shareBitmap(activity, cachedBitmap!!)
    }

    private fun shareBitmap(context: Context, bitmap: Bitmap) {
        // The PNG goes into a subfolder of cacheDir under a fixed file name, so each share
        // overwrites the previous file.
        val cachePath = File(context.cacheDir, TextHelper.decodeText("",""))
        cachePath.mkdirs()
        val file = File(cachePath, TextHelper.decodeText("",""))
        // PNG is lossless, so Android ignores the quality value of 100 here.
        FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        // The authority is packageName + ".fileprovider". It must match a FileProvider in the
        // manifest whose paths cover this cache folder, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(TextHelper.decodeText("","")).apply {
            type = TextHelper.decodeText("","")
            putExtra(TextHelper.decodeText("",""), uri)
            // Grants the receiving app read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser is created with an empty title.
        context.startActivity(Intent.createChooser(intent, ""))
    }

    // ================== Save Image ==================

    fun saveImage(context: Context, bitmap: Bitmap) {
        // The folder name comes from ConfigStore and is forced non-null with !!; both branches put
        // it under Pictures.
        val folder = ConfigStore.getApplicationId()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToMediaStore(context, bitmap, folder!!)
            // In both branches the toast follows the write, and its text is resolved from a string
            // resource name.
            ToastHelper.show(
                context,
                context.getString(resolveStringResId(context, TextHelper.decodeText("","")))
            )
        } else {
            saveJpegToPictures(context, bitmap, folder!!)
            ToastHelper.show(
                context,
                context.getString(resolveStringResId(context, TextHelper.decodeText("","")))
            )
        }
    }

    private fun saveToMediaStore(context: Context, bitmap: Bitmap, folderName: String): Uri? {
        // The name is the current epoch time in milliseconds, so a time of 1700000000000 ms gives
        // 1700000000000.jpg.
        val fileName = "${System.currentTimeMillis()}.jpg"
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(TextHelper.decodeText("",""), fileName)
            put(TextHelper.decodeText("",""), TextHelper.decodeText("",""))
            // The relative path places the entry under Pictures/<folderName>; the next entry is
            // set to 1 now and reset to 0 after the bytes are written.
            put(TextHelper.decodeText("",""), "${Environment.DIRECTORY_PICTURES}/$folderName")
            put(TextHelper.decodeText("",""), 1)
        }
        val external = MediaStore.Images.Media.getContentUri(TextHelper.decodeText("",""))
        // If insert returns null, nothing is written and null is returned.
        val uri = resolver.insert(external, values)
        uri?.let {
            resolver.openOutputStream(it)?.use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) }
            // Clearing values first means the update writes only the single entry reset to 0.
            values.clear()
            values.put(TextHelper.decodeText("",""), 0)
            resolver.update(it, values, null, null)
        }
        return uri
    }

    private fun saveJpegToPictures(context: Context, bitmap: Bitmap, folderName: String): Uri {
        val fileName = "${System.currentTimeMillis()}.jpg"
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Below Q the folder is created directly under the public Pictures directory.
        val targetDir = File(picturesDir, folderName)
        if (!targetDir.exists()) targetDir.mkdirs()
        val file = File(targetDir, fileName)
        FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) }
        // Scanning the file path adds it to the media index; with a null callback, completion is
        // not observed.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(TextHelper.decodeText("","")), null)
        return Uri.fromFile(file)
    }
}
