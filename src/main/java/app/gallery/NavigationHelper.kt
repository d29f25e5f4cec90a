/*
 * Bundles UI helpers around one shared object: resource lookups by name through ResourceHelper,
 * right-to-left mirroring of views and drawables, Glide image loading, text formatting, click
 * throttling and activity launches. The interstitial flow starts at showInterstitialAd or
 * showInterstitialFromFragment and goes into checkAndShowInterstitial. That method counts calls
 * down on GalleryConfig.coverIndex, applies daily show and click caps read from KeyValueStore,
 * asks selectAdType for a key, and shows ImpressionTracker or NoOpInterstitialProvider before the
 * caller's action runs. With useAllowedCheck, the action first passes through showAdIfAllowed,
 * whose own countdown on GalleryConfig.currentPage can open RatingDialog; that dialog re-enters
 * the interstitial path and may then open the store listing or a feedback email. lastClickTime and
 * stringCache are state shared by every caller of the object.
 */
package app.gallery

import app.resources.ResourceHelper
import callback.ResultCallback
import ads.mediation.AdUnitProvider
import ads.mediation.ImpressionTracker
import ads.mediation.NoOpInterstitialProvider
import app.network.client.KeyValueStore
import app.network.client.ToastHelper
import app.tracker.Tracker
import AdLogger.Logger
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.valbebex.app.App
import com.valbebex.app.dialog.RatingDialog
import com.valbebex.app.dialog.ReportDialog
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * A Kotlin object has a single lazily created instance, so the two mutable fields below are shared
 * by every caller for the life of the process.
 */
object NavigationHelper {

    /**
     * Wall-clock milliseconds of the most recent click that throttleClick saw, across every view
     * wired through setDebouncedClickListener; a click on one view can therefore suppress a click
     * on another within the window, and 0 means no click yet.
     */
    private var lastClickTime = 0L
    /**
     * Filled only by cacheString and read only by getCachedString; it lives in memory and is gone
     * when the process ends.
     */
    private val stringCache = mutableMapOf<Int, String>()

    /**
     * Keeps the text after the last occurrence of one decoded delimiter, then cuts that at the
     * first occurrence of another. Both Kotlin calls return their receiver when the delimiter is
     * absent, so input lacking either delimiter passes through that step unchanged.
     */
    fun getFileName(input: String): String {
        return input.substringAfterLast(TextHelper.decodeText("", ""))
            .substringBefore(TextHelper.decodeText("", ""))
    }

    /**
     * Mirrors a gradient left to right by swapping the left and right corner radii and reversing
     * only the horizontal part of the gradient direction.
     */
    private fun flipGradientDrawable(drawable: GradientDrawable): GradientDrawable {
        // A copy from the constant state is mutated so the result does not change the state other
        // users of the same resource share; only when no copy can be made is the input itself
        // mutated and reused.
        val mirrored = (drawable.constantState?.newDrawable()?.mutate() as? GradientDrawable)
            ?: (drawable.mutate() as GradientDrawable)

        // 1) Corner radii
        drawable.cornerRadii?.let { r ->
            // Expect an 8-element array: [TL.x,TL.y, TR.x,TR.y, BR.x,BR.y, BL.x,BL.y]
            if (r.size == 8) {
                val mirroredRadii = floatArrayOf(
                    r[2], r[3], // TR -> TL
                    r[0], r[1], // TL -> TR
                    r[6], r[7], // BL -> BR
                    r[4], r[5]  // BR -> BL
                )
                mirrored.cornerRadii = mirroredRadii
            } else {
                // An array of any other length is not reordered; only the single uniform radius is
                // copied.
                mirrored.cornerRadius = drawable.cornerRadius
            }
        } ?: run {
            // With no per-corner radii the one radius applies to all corners, so there is nothing
            // to swap.
            mirrored.cornerRadius = drawable.cornerRadius
        }

        // 2) Orientation
        val mirroredOrientation = when (drawable.orientation) {
            GradientDrawable.Orientation.LEFT_RIGHT -> GradientDrawable.Orientation.RIGHT_LEFT
            GradientDrawable.Orientation.RIGHT_LEFT -> GradientDrawable.Orientation.LEFT_RIGHT
            GradientDrawable.Orientation.TL_BR -> GradientDrawable.Orientation.TR_BL
            GradientDrawable.Orientation.BR_TL -> GradientDrawable.Orientation.BL_TR
            GradientDrawable.Orientation.TR_BL -> GradientDrawable.Orientation.TL_BR
            GradientDrawable.Orientation.BL_TR -> GradientDrawable.Orientation.BR_TL
            else -> drawable.orientation
        }
        mirrored.orientation = mirroredOrientation

        return mirrored
    }

    /**
     * Returns a horizontally mirrored copy of bitmap, gradient and layer drawables;
     * any other drawable is returned unchanged.
     */
    fun mirrorDrawable(drawable: Drawable): Drawable {
        return when (drawable) {
            is BitmapDrawable -> {
                val bmp = drawable.bitmap
                // preScale(-1, 1) flips across the vertical axis; createBitmap applies it into a
                // new bitmap of the same width and height, with filtering on for smoother
                // sampling.
                val matrix = Matrix().apply { preScale(-1f, 1f) }
                val flipped =
                    Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
                // The new drawable is built with Resources.getSystem(), so its density comes from
                // the system resources rather than the caller's context.
                BitmapDrawable(Resources.getSystem(), flipped)
            }

            is GradientDrawable -> {
                flipGradientDrawable(drawable)
            }

            is LayerDrawable -> {
                // Mirror each child and preserve layer ids
                val cs = drawable.constantState
                // Works on a mutated clone so the original layer drawable and its shared state
                // stay as they were.
                val newLayer = (cs?.newDrawable()?.mutate() as LayerDrawable)

                // Each child goes through mirrorDrawable recursively, so gradients and bitmaps
                // nested at any depth are mirrored too; only the child drawables are replaced,
                // while layer insets and gravity keep their values.
                for (i in 0 until newLayer.numberOfLayers) {
                    val child = newLayer.getDrawable(i)
                    val mirroredChild = mirrorDrawable(child)
                    // setDrawable replaces the layer at its index, keeping its id
                    newLayer.setDrawable(i, mirroredChild)
                }
                newLayer
            }

            else -> drawable
        }
    }

    /**
     * Shows whichever ad chooseBestAdType picks and forwards its result to callback. Ad-free users
     * get onSuccess at once with no ad. When no provider is ready, a toast with a looked-up
     * message is shown and callback is not called at all, so callers that wait on it must allow
     * for that.
     */
    fun requestAdWithFallback(activity: Activity, callback: ResultCallback<String>) {
        if (GalleryConfig.isAdFree) {
            callback.onSuccess("")
            return
        }
        val adType = chooseBestAdType()
        when (adType) {
            // Each branch compares the chosen key with a decoded key and routes to the matching
            // provider; a key that matches none of them lands in the toast branch.
            TextHelper.decodeText("", "") -> AdUnitProvider.getInstance()
                .showAd(
                    activity,
                    object : ResultCallback<String> {
                        // Success and failure are passed to the caller's callback unchanged; the
                        // two helper functions only give the paths names.
                        override fun onFailure(result: String) {
                            fallback(result)
                        }

                        override fun onSuccess(result: String) {
                            proceedWith(result)
                        }

                        fun proceedWith(result: String) = callback.onSuccess(result)
                        fun fallback(result: String) = callback.onFailure(result)
                    }
                )

            TextHelper.decodeText("", "") -> {
                // The placement is set on the shared singleton right before show, so it must stay
                // ahead of the show call for that placement to apply.
                ImpressionTracker.getInstance().setPlacement(TextHelper.decodeText("", ""))
                ImpressionTracker.getInstance()
                    .show(
                        activity,
                        object : ResultCallback<String> {
                            override fun onFailure(result: String) {
                                fallback(result)
                            }

                            override fun onSuccess(result: String) {
                                proceedWith(result)
                            }

                            fun proceedWith(result: String) = callback.onSuccess(result)
                            fun fallback(result: String) = callback.onFailure(result)
                        }
                    )
            }

            TextHelper.decodeText("", "") -> {
                NoOpInterstitialProvider.getInstance().setPlacement(TextHelper.decodeText("", ""))
                NoOpInterstitialProvider.getInstance()
                    .show(
                        activity,
                        object : ResultCallback<String> {
                            override fun onFailure(result: String) {
                                fallback(result)
                            }

                            override fun onSuccess(result: String) {
                                proceedWith(result)
                            }

                            fun proceedWith(result: String) = callback.onSuccess(result)
                            fun fallback(result: String) = callback.onFailure(result)
                        }
                    )
            }

            else -> ToastHelper.show(
                activity,
                activity.getString(resolveStringResId(activity, TextHelper.decodeText("", ""))),
            )
        }
    }

    /**
     * Reads eCPM and readiness from the three provider singletons, drops those not ready, and
     * returns the key of the highest eCPM, or an empty string when none is ready. Example:
     * rewarded 2.0 ready, first interstitial 5.0 not ready, second interstitial 3.0 ready gives
     * the second interstitial's key. maxBy keeps the first of equal maxima, so on a tie the
     * earlier entry in this list order wins.
     */
    fun chooseBestAdType(): String {
        val rewardEcpm = AdUnitProvider.getInstance().ecpm
        val rewardReady = AdUnitProvider.getInstance().isReady
        val int1Ecpm = ImpressionTracker.getInstance().ecpm
        val int1Ready = ImpressionTracker.getInstance().isAdReady
        val int2Ecpm = NoOpInterstitialProvider.getInstance().ecpm
        val int2Ready = NoOpInterstitialProvider.getInstance().isAdReady

        Logger.d(TextHelper.decodeText("", ""), "chooseReward rewardReady=$rewardReady, int1Ready=$int1Ready, int2Ready=$int2Ready")
        Logger.d(TextHelper.decodeText("", ""), "chooseReward rewardEcpm=$rewardEcpm$int1Ecpm$int2Ecpm")

        val candidates = mutableListOf<Ad>().apply {
            add(Ad(TextHelper.decodeText("", ""), rewardEcpm, rewardReady))
            add(Ad(TextHelper.decodeText("", ""), int1Ecpm, int1Ready))
            add(Ad(TextHelper.decodeText("", ""), int2Ecpm, int2Ready))
        }
        candidates.removeIf { !it.isReady }

        if (candidates.isEmpty()) return ""

        return candidates.maxBy { it.amount }.key
    }

    /**
     * Hides view unless the item at position is loaded and has isLock 0; a selected item also
     * needs tagPhotoShowAd equal to 1. Example: a loaded, unlocked item with tagPhotoShowAd 0 is
     * visible when not selected and gone when selected. position must be a valid index into
     * item.items or the lookup throws.
     */
    fun setItemVisibility(view: View, item: PageGroup, position: Int, isSelected: Boolean) {
        val gallery = item.items[position]
        val shouldHide = if (isSelected) {
            gallery.tagPhotoShowAd != 1 || !gallery.loaded || gallery.isLock != 0
        } else {
            !gallery.loaded || gallery.isLock != 0
        }
        view.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }

    fun resolveStringResId(context: Context, input: String): Int =
        ResourceHelper.getStringId(context, input)

    /**
     * Clips view to a rounded rectangle whose radius rad is in dp, converted with the display
     * density; the exact value 360 asks for an oval instead. The outline is computed from the
     * view's current size each time the system queries it, so it follows resizes. Example: rad 8
     * at density 2.75 gives 22 px corners.
     */
    fun clipViewCorners(view: View, rad: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val left = 0
                val top = 0
                val right = view.width
                val bottom = view.height
                val r = rad
                val rect = Rect(left, top, right, bottom)
                if (r == 360f) {
                    outline.setOval(rect)
                } else {
                    val px = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        r,
                        view.resources.displayMetrics
                    )
                    outline.setRoundRect(rect, px)
                }
            }
        }
        // Without this flag the outline only shapes shadows; setting it makes drawing clip to the
        // outline.
        view.clipToOutline = true
    }

    /**
     * Lets the window draw behind the system bars, pads view by the status and navigation bar
     * heights, and sets light icons on both bars for dark backgrounds. With isDarkTheme true both
     * bars are also hidden, while the padding still reserves their space.
     */
    fun applyEdgeToEdgeInsets(
        activity: FragmentActivity,
        view: View,
        isDarkTheme: Boolean = false
    ) {
        activity.enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(
                Color.TRANSPARENT,
                Color.TRANSPARENT
            )
        )

        val statusBarHeight = activity.getStatusBarHeight()
        val navBarHeight = activity.getNavigationBarHeight()

        // Heights come once from dimension resources rather than live window insets, so this
        // padding does not follow later inset changes; left and right padding are reset to 0.
        view.setPadding(0, statusBarHeight, 0, navBarHeight)

        val insetsController = WindowCompat.getInsetsController(
            activity.window,
            activity.window.decorView
        )

        // These run after enableEdgeToEdge, which sets its own icon appearance; doing them first
        // would let it override them.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false

        if (isDarkTheme) {
            insetsController.hide(WindowInsetsCompat.Type.statusBars())
            insetsController.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * Watches the visible window height and reports the keyboard height when it opens
     * and 0 when it closes.
     */
    fun observeKeyboardHeight(activity: FragmentActivity, onHeightChange: (Int) -> Unit) {
        val decorView = activity.window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        // Starts from the visible frame at registration. lastHeight changes only on a jump of more
        // than 200 px or when it was 0, so small shifts are not reported. Example: 2000 to 1200
        // reports 800; a later 1200 to 2000 reports 0.
        var lastHeight = rect.height()
        decorView.viewTreeObserver?.addOnGlobalLayoutListener {
            val visibleRect = Rect()
            decorView.getWindowVisibleDisplayFrame(visibleRect)
            val height = visibleRect.height()
            val previousHeight = lastHeight
            if (previousHeight != 0 && previousHeight != height) {
                if (previousHeight - height > 200) {
                    lastHeight = height
                    onHeightChange(previousHeight - height)
                }
                // Compares against lastHeight, which the first check may just have set to height,
                // so one layout pass reports at most once.
                if (height - lastHeight > 200) {
                    lastHeight = height
                    onHeightChange(0)
                }
            } else {
                lastHeight = height
            }
        }
    }

    /**
     * These wrappers delegate to ResourceHelper and differ only in the resource type looked up.
     */
    fun getResId(context: Context, input: String): Int =
        ResourceHelper.getResId(context, input)

    fun getDrawableResId(context: Context, input: String): Int =
        ResourceHelper.getDrawableId(context, input)

    fun getDimenResId(context: Context, input: String): Int =
        ResourceHelper.getDimenId(context, input)

    /**
     * The text comes from GalleryConfig.getPageTitle for the given page number.
     */
    fun setStatusText(view: TextView, page: Int) {
        view.text = GalleryConfig.getPageTitle(page)
    }

    /**
     * Shows count as text and picks its color by a looked-up name, with a separate lookup for a
     * count of 0.
     */
    fun setCountColor(view: TextView, count: Int) {
        view.text = count.toString()
        if (count == 0) {
            view.setTextColor(resolveColor(getColorResId(view.context, TextHelper.decodeText("", "")), view.context))
        } else {
            view.setTextColor(resolveColor(getColorResId(view.context, TextHelper.decodeText("", "")), view.context))
        }
    }

    fun getColorResId(context: Context, input: String): Int =
        ResourceHelper.getColorId(context, input)

    /**
     * ContextCompat.getColor resolves the color against the context's theme and throws
     * Resources.NotFoundException for an unknown id.
     */
    fun resolveColor(colorRes: Int, context: Context): Int =
        ContextCompat.getColor(context, colorRes)

    /**
     * Does nothing unless KeyValueStore reports a right-to-left language. type selects the target:
     * 0 flips the whole view, 1 the right compound drawable, 2 the left one, 3 the background, 4
     * both side drawables, and 5 both 2 and 3. Any other value is ignored, as are types 1, 2 and 4
     * on a view that is not a TextView.
     */
    @JvmStatic
    fun applyRtlMirror(view: View, type: Int) {
        val isRTL = KeyValueStore.isRtlLanguage()
        if (!isRTL) return
        when (type) {
            0 -> view.scaleX = -1f

            1 -> if (view is TextView) {
                // compoundDrawables comes in left, top, right, bottom order, so index 2 is the
                // right-hand drawable and index 0 the left-hand one.
                val drawables = view.compoundDrawables
                val drawableEnd = drawables[2]
                if (drawableEnd != null) {
                    val flippedDrawable = mirrorDrawable(drawableEnd)
                    // setCompoundDrawablesWithIntrinsicBounds sizes each drawable to its intrinsic
                    // size, so custom bounds on the originals are not kept.
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        drawables[0], drawables[1], flippedDrawable, drawables[3]
                    )
                }
            }

            2 -> if (view is TextView) {
                val drawables = view.compoundDrawables
                val drawableStart = drawables[0]
                if (drawableStart != null) {
                    val flippedDrawable = mirrorDrawable(drawableStart)
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        flippedDrawable, drawables[1], drawables[2], drawables[3]
                    )
                }
            }

            // Precondition: the view must have a background; the non-null assertion throws
            // NullPointerException otherwise.
            3 -> view.background = mirrorDrawable(view.background!!)

            4 -> if (view is TextView) {
                val drawables = view.compoundDrawables
                val drawableEnd = drawables[2]
                val drawableStart = drawables[0]
                // Runs only when both side drawables exist; each is mirrored in place, the left
                // one staying at index 0 and the right one at index 2.
                if (drawableEnd != null && drawableStart != null) {
                    val flippedEndDrawable = mirrorDrawable(drawableStart)
                    val flippedStartDrawable = mirrorDrawable(drawableEnd)
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        flippedEndDrawable, drawables[1], flippedStartDrawable, drawables[3]
                    )
                }
            }

            // Calls itself twice, and each call repeats the right-to-left check before acting.
            5 -> {
                applyRtlMirror(view, 2)
                applyRtlMirror(view, 3)
            }
        }
    }

    /**
     * The same drawable shows while loading and when loading fails, which includes a null url;
     * DiskCacheStrategy.ALL keeps both the fetched data and the decoded image in the disk cache.
     */
    @JvmStatic
    fun loadImageWithPlaceholder(view: ImageView, url: String?, placeholder: Drawable) {
        Glide.with(view.context)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(view)
    }

    @JvmStatic
    fun setCountText(view: TextView, count: Int, type: Int) {
        val ctx = view.context
        when (type) {
            1 -> {
                val fullText = ctx.getString(
                    resolveStringResId(ctx, TextHelper.decodeText("", "")),
                    count.toString()
                )
                // colorizeMatches treats the count as a pattern of digits, so for count 12 in text
                // that also holds 120 both occurrences of 12 are colored.
                val colored =
                    colorizeMatches(
                        ctx,
                        fullText,
                        count.toString(),
                        getColorResId(ctx, TextHelper.decodeText("", ""))
                    )
                view.text = colored
            }

            2 -> view.text = ctx.getString(resolveStringResId(ctx, TextHelper.decodeText("", "")))
            3 -> view.text = ctx.getString(resolveStringResId(ctx, TextHelper.decodeText("", "")))
            4 -> view.text = TextHelper.decodeText("", "")
        }
    }

    /**
     * Converts the millisecond timestamp to the device time zone and formats it with one decoded
     * pattern when it falls on today's date and another for any other day, both in the default
     * locale.
     */
    fun setDateText(view: TextView, timestamp: Long) {
        val zoneId = ZoneId.systemDefault()
        val giftDate =
            Instant.ofEpochMilli(timestamp).atZone(zoneId).toLocalDateTime()
        val today = LocalDate.now(zoneId)

        view.text = if (giftDate.toLocalDate().isEqual(today)) {
            val formatter =
                DateTimeFormatter.ofPattern(
                    TextHelper.decodeText("", ""),
                    Locale.getDefault()
                )
            giftDate.format(formatter)
        } else {
            val formatter =
                DateTimeFormatter.ofPattern(
                    TextHelper.decodeText("", ""),
                    Locale.getDefault()
                )
            giftDate.format(formatter)
        }
    }

    /**
     * Amounts 1 to 4 each map to their own string name; any other value, including 0 and
     * negatives, maps to a shared default name before the string is looked up.
     */
    fun setRewardText(view: AppCompatTextView, amount: Int) {
        val key = when (amount) {
            1 -> TextHelper.decodeText("", "")
            2 -> TextHelper.decodeText("", "")
            3 -> TextHelper.decodeText("", "")
            4 -> TextHelper.decodeText("", "")
            else -> TextHelper.decodeText("", "")
        }
        view.text = view.context.getString(
            resolveStringResId(view.context, key)
        )
    }

    @JvmStatic
    fun setSelectedState(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    /**
     * A non-empty map is serialized to JSON with Gson and sent with the event; a null or empty map
     * sends the event name alone.
     */
    fun logEventWithParams(event: String, map: Map<String, Any>? = null) {
        if (map != null && map.isNotEmpty()) {
            Tracker.trackEventJson(event, Gson().toJson(map))
        } else {
            Tracker.trackEvent(event)
        }
    }

    /**
     * Animates a property named by decoded text from 0 to 360 over 1500 ms at constant speed,
     * repeating forever by default. The animator is not returned, so this helper gives the caller
     * no handle to stop it.
     */
    fun startRotateAnimation(view: AppCompatImageView, repeatCount: Int = ObjectAnimator.INFINITE) {
        val rotationAnimator = ObjectAnimator.ofFloat(view, TextHelper.decodeText("", ""), 0f, 360f)
        rotationAnimator.duration = 1500
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.repeatCount = repeatCount
        rotationAnimator.start()
    }

    fun openFragmentActivity(fragment: Fragment, targetActivity: Class<*>) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        val intent = Intent(fragment.requireContext(), targetActivity)
        fragment.startActivity(intent)
    }

    fun startActivityFromFragment(fragment: Fragment, activity: Class<*>, bundle: Bundle) {
        fragment.startActivity(
            Intent(
                fragment.requireContext(),
                activity
            ).apply { putExtras(bundle) })
    }

    /**
     * A missing key gives an empty string rather than null.
     */
    fun getCachedString(key: Int): String = stringCache[key] ?: ""

    fun startActivityWithExtras(activity: FragmentActivity, target: Class<*>, bundle: Bundle) {
        activity.startActivity(Intent(activity, target).apply { putExtras(bundle) })
    }

    fun cacheString(key: Int, value: String) {
        stringCache[key] = value
    }

    fun openActivity(activity: FragmentActivity, activity1: Class<*>) {
        val intent = Intent(activity, activity1)
        activity.startActivity(intent)
    }

    /**
     * Null, empty or whitespace-only input gives an empty JSONObject; any other text must be valid
     * JSON or the constructor throws JSONException.
     */
    fun parseJsonObject(json: String?): JSONObject {
        return if (json.isNullOrBlank()) {
            JSONObject()
        } else {
            JSONObject(json)
        }
    }

    /**
     * Replaces any existing click listener on view with one that passes each click through
     * throttleClick.
     */
    fun setDebouncedClickListener(view: View, onClick: (View) -> Unit) {
        view.setOnClickListener {
            throttleClick(view, onClick, it)
        }
    }

    // Ignores clicks that come less than 500 ms after the previous one
    private fun throttleClick(view: View, onClick: (View) -> Unit, clickedView: View?) {
        // Any exception from onClick is swallowed by runCatching. lastClickTime is updated on
        // every click, ignored ones included, so steady tapping faster than every 500 ms stays
        // ignored. Example: clicks at 0, 300 and 700 ms run only the first, since the third comes
        // 400 ms after the second.
        if (lastClickTime == 0L || System.currentTimeMillis() - lastClickTime >= 500L) {
            runCatching {
                onClick(clickedView!!)
            }
        }

        lastClickTime = System.currentTimeMillis()
    }

    /**
     * search is compiled as a regular expression, so characters such as . or + act as operators.
     * Each non-overlapping match gets its own span, with the color resolved from colorRes for each
     * match.
     */
    fun colorizeMatches(
        context: Context,
        text: String,
        search: String,
        colorRes: Int
    ): SpannableString {
        val spannable = SpannableString(text)
        val matcher = Pattern.compile(search).matcher(spannable)
        while (matcher.find()) {
            spannable.setSpan(
                ForegroundColorSpan(resolveColor(colorRes, context)),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Starts an endless pulse: shrink to 80% over 500 ms, then popIn grows back to full size over
     * 500 ms, then bounceBack calls scaleDown again. The cycle has no repeat limit of its own.
     */
    @JvmStatic
    fun View.scaleDown(pos: Int) {
        animate().scaleX(0.8f).scaleY(0.8f).setDuration(500)
            .withEndAction { popIn() }
            .start()
    }

    private fun View.popIn() {
        animate().scaleX(1f).scaleY(1f).setDuration(500).withEndAction { bounceBack() }.start()
    }

    private fun View.bounceBack() {
        scaleDown(1)
    }

    /**
     * action is handed to ReportDialog unchanged; when it runs is up to that dialog.
     */
    fun showReportDialog(context: Context, action: () -> Unit) {
        ReportDialog(context, action).show()
    }

    /**
     * A null or blank url makes no request, so the view keeps whatever image it already shows.
     */
    fun loadImageUrl(view: ImageView, url: String?) {
        if (!url.isNullOrBlank()) {
            Glide.with(view.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view)
        }
    }

    /**
     * Reads a PNG from the app assets, named from the lowercased code; for example EN gives
     * lang_en.png. A missing asset or any other exception is caught and printed, and a null decode
     * result is skipped, so the previous image stays.
     */
    fun loadLanguageFlag(imageView: ImageView, langCode: String) {
        try {
            val assetName = "lang_${langCode.lowercase()}.png"
            val assetManager = imageView.context.assets
            val bitmap = assetManager.open(assetName).use { inStream ->
                BitmapFactory.decodeStream(inStream)
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up a system dimension by decoded name, type and package through getIdentifier and
     * returns its size in pixels; an id of 0 means not found and gives 0.
     */
    fun Activity.getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier(
            TextHelper.decodeText("", ""),
            TextHelper.decodeText("", ""),
            TextHelper.decodeText("", "")
        )
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Same lookup as getStatusBarHeight, with a different decoded resource name.
     */
    fun Activity.getNavigationBarHeight(): Int {
        val resourceId = resources.getIdentifier(
            TextHelper.decodeText("", ""),
            TextHelper.decodeText("", ""),
            TextHelper.decodeText("", "")
        )
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    fun Fragment.showInterstitialFromFragment(
        useAllowedCheck: Boolean = false,
        action: () -> Unit = {}
    ) {
        // Returns without running action when the fragment has no activity, so the caller's action
        // is dropped in that case.
        val activity = activity ?: return
        val ctx = requireContext()
        checkAndShowInterstitial(ctx, activity, useAllowedCheck, action)
    }

    fun FragmentActivity.showInterstitialAd(
        useAllowedCheck: Boolean = false,
        action: () -> Unit = {}
    ) {
        checkAndShowInterstitial(this, this, useAllowedCheck, action)
    }

    /**
     * Decides whether this call shows an interstitial; action runs either from the ad's callback
     * or from the last block when nothing was shown. An attempt needs isPreviewCover set and at
     * least getRefreshLimit() seconds since expireTime. coverIndex then counts eligible calls
     * down, and only the call that brings it to 0 tries an ad, resetting expireTime and drawing a
     * new count from pickRandomPage.
     */
    private fun checkAndShowInterstitial(
        context: Context,
        activity: Activity,
        useAllowedCheck: Boolean,
        action: () -> Unit
    ) {
        val config = GalleryConfig
        var isShow = false
        if (config.isPreviewCover) {
            // Example: with a refresh limit of 30 and expireTime 20 s ago, no attempt is made and
            // coverIndex is untouched, so the countdown advances only once the window has passed.
            val isCanShowNowTime =
                System.currentTimeMillis() - config.expireTime >= config.getRefreshLimit() * 1000L
            if (isCanShowNowTime) {
                // -1 marks an unstarted countdown and is seeded before the decrement, so a drawn
                // count of n fires on the n-th eligible call; a count of 1 fires on the first.
                if (config.coverIndex == -1) {
                    config.coverIndex = config.pickRandomPage()
                }
                config.coverIndex--
                if (config.coverIndex == 0) {
                    config.expireTime = System.currentTimeMillis()
                    config.coverIndex = config.pickRandomPage()

                    // Seconds since the last interstitial, held against getRetryCount as a minimum
                    // gap.
                    val intervalTime = (System.currentTimeMillis() - config.lastInterstitialTime) / 1000

                    val interstitialsShowTotal1Today: Int = KeyValueStore.getIndex()
                    val interstitialsClickTotal1Today: Int = KeyValueStore.getPriority()

                    val check1 = config.isCoverEnabled()
                    val check2 =
                        interstitialsShowTotal1Today > config.getMaxPreview()
                    val check3 =
                        interstitialsClickTotal1Today > config.getPageLimitValue()
                    val check4 =
                        intervalTime < config.getRetryCount()
                    // True when check1 is set or any cap is hit: more shows today than
                    // getMaxPreview, more clicks today than getPageLimitValue, or less time since
                    // the last interstitial than getRetryCount. The double negation reduces to
                    // check2 || check3 || check4.
                    val check =
                        check1 || !(!check2 && !check3 && !check4)

                    Logger.d(
                        TextHelper.decodeText("", ""),
                        "check1(useIntAdWithoutFA == 1):" + check1
                    )
                    Logger.d(
                        TextHelper.decodeText("", ""),
                        "check2(int1 today showCount " + KeyValueStore.getIndex() + ", interstitialsPlayDailyLimit ${config.getMaxPreview()}): " + (KeyValueStore.getIndex() > config.getMaxPreview())
                    )
                    Logger.d(
                        TextHelper.decodeText("", ""),
                        "check3(int1 today clickCount " + KeyValueStore.getPriority() + ", adClickControlLimit ${config.getPageLimitValue()}):" + (KeyValueStore.getPriority() > config.getPageLimitValue())
                    )
                    Logger.d(
                        TextHelper.decodeText("", ""),
                        "check4(intervalTime $intervalTime, config intIntervalTime: ${config.getRetryCount()}):" + check4
                    )
                    Logger.d(TextHelper.decodeText("", ""), "is check int2: $check")

                    val int1IsReady = ImpressionTracker.getInstance().isAdReady
                    val int2IsReady = NoOpInterstitialProvider.getInstance().isAdReady
                    Logger.d(TextHelper.decodeText("", ""), "int1Ready=$int1IsReady, int2Ready=$int2IsReady")

                    val int1Ecpm = ImpressionTracker.getInstance().ecpm
                    val int2Ecpm = NoOpInterstitialProvider.getInstance().ecpm
                    Logger.d(TextHelper.decodeText("", ""), "" + int1Ecpm + int2Ecpm)

                    Logger.d(
                        TextHelper.decodeText("", ""),
                        "nativeAdPrControl=" + config.isPreviewMode()
                    )

                    // preferFirst is !check, so with no cap hit the first interstitial fills the
                    // lead slot, and once a cap is hit the second one takes its place. The third
                    // and fourth slots are passed as not ready, so only those two providers can be
                    // chosen.
                    val adType: String? = selectAdType(
                        if (config.isPreviewMode()) 1 else 0,
                        !check, int1Ecpm, int1IsReady, int2Ecpm, int2IsReady, 0.0, false,
                        0.0, false
                    )

                    Logger.d(TextHelper.decodeText("", ""), adType)

                    // Entered when no type was chosen, when the type differs from one decoded key,
                    // or when isPreviewEnabled is set. isShow records whether a type was chosen,
                    // so the last block knows whether action is still owed.
                    if ((adType == null) || !adType.equals(TextHelper.decodeText("", "")) || config.isPreviewEnabled()) {

                        isShow = adType != null

                        Logger.d(
                            TextHelper.decodeText("", ""),
                            "select adType: $adType"
                        )

                        // Success and failure are handled alike: with useAllowedCheck the action
                        // goes through showAdIfAllowed, otherwise it runs directly once the
                        // provider reports back.
                        if (adType == TextHelper.decodeText("", "")) {
                            ImpressionTracker.getInstance()
                                .show(
                                    activity,
                                    object : ResultCallback<String> {
                                        override fun onFailure(result: String) {
                                            fallback(result)
                                        }

                                        override fun onSuccess(result: String) {
                                            proceedWith(result)
                                        }

                                        fun proceedWith(result: String) {
                                            if (useAllowedCheck) {
                                                showAdIfAllowed(
                                                    config,
                                                    action,
                                                    context,
                                                    activity
                                                )
                                            } else action()
                                        }

                                        fun fallback(result: String) {
                                            if (useAllowedCheck) {
                                                showAdIfAllowed(
                                                    config,
                                                    action,
                                                    context,
                                                    activity
                                                )
                                            } else action()
                                        }
                                    }
                                )
                        } else if (adType == TextHelper.decodeText("", "")) {
                            NoOpInterstitialProvider.getInstance().show(
                                activity,
                                object : ResultCallback<String> {
                                    override fun onFailure(result: String) {
                                        fallback(result)
                                    }

                                    override fun onSuccess(result: String) {
                                        proceedWith(result)
                                    }

                                    fun proceedWith(result: String) {
                                        if (useAllowedCheck) {
                                            showAdIfAllowed(
                                                config,
                                                action,
                                                context,
                                                activity
                                            )
                                        } else action()
                                    }

                                    fun fallback(result: String) {
                                        if (useAllowedCheck) {
                                            showAdIfAllowed(
                                                config,
                                                action,
                                                context,
                                                activity
                                            )
                                        } else action()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
        // Runs action here only when no ad path took charge of it; otherwise the ad callback runs
        // it.
        if (isShow.not()) {
            if (useAllowedCheck) showAdIfAllowed(config, action, context, activity)
            else action()
        }
    }

    /**
     * Returns the winning key or null. Mode 0 lets ready entries compete by highest amount; if
     * none is ready, preferFirst and secondReady together return a fixed key. Mode 1 prefers the
     * third and fourth slots and falls back to si1. Any other mode gives null. Example in mode 0:
     * preferFirst true, firstReady false, secondReady true and the rest not ready give the fixed
     * key.
     */
    private fun selectAdType(
        nativeAdPrControl: Int,
        preferFirst: Boolean,
        firstEcpm: Double, firstReady: Boolean,
        secondEcpm: Double, secondReady: Boolean,
        thirdEcpm: Double, thirdReady: Boolean,
        fourthEcpm: Double, fourthReady: Boolean
    ): String? {
        // preferFirst picks which of the first two eCPM and readiness pairs fills the lead slot,
        // so those two never compete with each other here.
        val si1: Ad =
            if (preferFirst) Ad(
                TextHelper.decodeText("", ""),
                firstEcpm,
                firstReady
            ) else Ad(TextHelper.decodeText("", ""), secondEcpm, secondReady)
        val si2 = Ad(TextHelper.decodeText("", ""), thirdEcpm, thirdReady)
        val cAd = Ad(TextHelper.decodeText("", ""), fourthEcpm, fourthReady)

        return when (nativeAdPrControl) {
            0 -> {
                // Add eligible ready ads
                val candidates = ArrayList<Ad>(3)
                if (si1.isReady) candidates += si1
                if (si2.isReady) candidates += si2
                if (cAd.isReady) candidates += cAd

                if (candidates.isEmpty()) {
                    return if (preferFirst && secondReady) TextHelper.decodeText("", "") else null
                }

                candidates.maxBy { it.amount }.key
            }

            1 -> {
                val candidates = ArrayList<Ad>(2)
                if (si2.isReady) candidates += si2
                if (cAd.isReady) candidates += cAd

                when {
                    candidates.isNotEmpty() -> candidates.maxBy { it.amount }.key
                    // Reached only when neither of the later slots is ready.
                    si1.isReady -> si1.key
                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Runs action at once unless rating prompts are active: isPreviewLocked set, the user not yet
     * rated, and a nonzero KeyValueStore.getIntValue. Otherwise currentPage counts calls down,
     * first seeded from pickRandomCount and later from pickRandomPage. On the call that reaches 0,
     * RatingDialog takes the place of the action, which then runs only after the dialog reports an
     * index.
     */
    private fun showAdIfAllowed(
        config: GalleryConfig,
        action: () -> Unit,
        context: Context,
        activity: Activity
    ) {
        if (!config.isPreviewLocked) {
            action()
            return
        }

        if (KeyValueStore.isRated()) {
            action()
            return
        }

        if (KeyValueStore.getIntValue() == 0) {
            action()
            return
        }

        if (config.currentPage == -1) {
            config.currentPage = config.pickRandomCount()
        }

        config.currentPage--
        if (config.currentPage != 0) {
            action()
            return
        }

        config.currentPage = config.pickRandomPage()
        RatingDialog(context) { index ->
            showInterstitialForIndex(config, context, activity, action, index)
        }.show()
    }

    /**
     * Marks the user as rated once index reaches getMaxPages. It then reruns the interstitial
     * check with useAllowedCheck false, so the rating prompt cannot re-enter itself. Afterwards
     * showAdAfterDelay acts on the index and runs the original action.
     */
    private fun showInterstitialForIndex(
        config: GalleryConfig,
        context: Context,
        activity: Activity,
        action: () -> Unit,
        index: Int
    ) {
        KeyValueStore.setRated(index >= config.getMaxPages())
        checkAndShowInterstitial(context, activity, false) {
            showAdAfterDelay(index, config, action)
        }
    }

    /**
     * An index at or above defaultPage opens the store listing, any other index except -1 opens a
     * feedback email, and -1 opens neither. action runs at once in every case, and the launch is
     * posted 500 ms later on the main thread.
     */
    private fun showAdAfterDelay(index: Int, config: GalleryConfig, action: () -> Unit) {
        if (index >= config.defaultPage) {
            Handler(Looper.getMainLooper()).postDelayed({ openStoreListing() }, 500L)
        } else if (index != -1) {
            Handler(Looper.getMainLooper()).postDelayed({ sendFeedbackEmail(config) }, 500L)
        }
        action()
    }

    /**
     * Builds a market URI from the application id and targets a decoded package; it starts from
     * the activity App currently tracks, with FLAG_ACTIVITY_NEW_TASK, and any exception from the
     * launch is caught and logged.
     */
    private fun openStoreListing() {
        val packageName = ConfigStore.getApplicationId()
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent =
                Intent(TextHelper.decodeText("", ""), uri)
            intent.setPackage(TextHelper.decodeText("", ""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.instance.activityTracker.currentActivity.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(
                TextHelper.decodeText("", ""),
                TextHelper.decodeText("", ""),
                e
            )
        }
    }

    /**
     * Addresses a mailto URI to config.detailUrl and adds the cover id text as a decoded extra;
     * the chooser gets an empty title, and a failed launch is swallowed by runCatching.
     */
    private fun sendFeedbackEmail(config: GalleryConfig) {
        val intent = Intent(TextHelper.decodeText("", ""))
        intent.setData(Uri.parse("mailto:${config.detailUrl}"))
        intent.putExtra(TextHelper.decodeText("", ""), config.getCoverIdText())
        runCatching {
            App.instance.activityTracker.currentActivity.startActivity(
                Intent.createChooser(intent, "")
            )
        }
    }

    // ---- members that the screens call by these names, and the call forms they use ----

    @JvmStatic
    fun getLayoutResId(context: Context, input: String): Int =
        ResourceHelper.getLayoutId(context, input)

    /**
     * These Context extensions get their own JVM names because they compile to the same JVM
     * signature as the two-parameter functions of the same name.
     */
    @JvmName("getLayoutResIdOf")
    fun Context.getLayoutResId(input: String): Int = getLayoutResId(this, input)

    @JvmName("getDrawableResIdOf")
    fun Context.getDrawableResId(input: String): Int = getDrawableResId(this, input)

    @JvmName("resolveStringResIdOf")
    fun Context.resolveStringResId(input: String): Int = resolveStringResId(this, input)

    /**
     * context.getString throws Resources.NotFoundException if the resolved id is not a string
     * resource.
     */
    fun getStringByName(context: Context, input: String): String =
        context.getString(resolveStringResId(context, input))

    @JvmName("logEventOf")
    fun String.logEventWithParams(map: Map<String, Any>? = null) = logEventWithParams(this, map)

    /**
     * Uses the application instance as context, so it can be called without an activity.
     */
    fun showToast(message: String) = ToastHelper.show(App.getInstance(), message)

    /** After a report, tells the user (by a hidden message) that signing in is needed to go on. */
    fun showLoginPrompt(fragment: Fragment) {
        // A detached fragment has no context, so nothing is shown.
        val context = fragment.context ?: return
        ToastHelper.show(context, getStringByName(context, TextHelper.decodeText("", "")))
    }

    /** After a report: a notice (hidden text) that the user confirms. */
    fun showNoticeDialog(activity: Activity) {
        // The OK button has no listener; tapping it only dismisses the dialog.
        android.app.AlertDialog.Builder(activity)
            .setMessage(getStringByName(activity, TextHelper.decodeText("", "")))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Shows the loading animation (a GIF looked up by hidden name) in [view]. */
    fun displayGif(view: ImageView) {
        // Glide.with(view) binds the load to the fragment or activity that holds the view, so the
        // request follows that screen's lifecycle.
        Glide.with(view).load(getDrawableResId(view.context, TextHelper.decodeText("", ""))).into(view)
    }

    /** A short, uncancellable wait (the loading dialog for a second). */
    fun showLoading(activity: Activity) {
        val dialog = com.valbebex.app.dialog.LoadingDialog(activity)
        dialog.show()
        // The isShowing check skips the dismiss when the dialog was already closed within the
        // second.
        Handler(Looper.getMainLooper()).postDelayed({ if (dialog.isShowing) dialog.dismiss() }, 1000L)
    }

    /** Opens the app's page in the Play Store. */
    @JvmName("openStoreFrom")
    fun Activity.openStore() = openStoreListing()

    fun navigateBack(fragment: Fragment) {
        // Goes through OnBackPressedDispatcher, so registered back callbacks run before the
        // default behavior; a detached fragment does nothing.
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * JvmName keeps this extension apart from setDebouncedClickListener(View, ...), which has the
     * same JVM signature.
     */
    @JvmName("setDebouncedClickListenerOf")
    fun View.setDebouncedClickListener(onClick: (View) -> Unit) = setDebouncedClickListener(this, onClick)

    /**
     * The plain-parameter forms serve callers that cannot use the extensions, and each JvmName
     * avoids a signature clash with its extension.
     */
    @JvmName("statusBarHeightOf")
    fun getStatusBarHeight(activity: Activity): Int = activity.getStatusBarHeight()

    @JvmName("navigationBarHeightOf")
    fun getNavigationBarHeight(activity: Activity): Int = activity.getNavigationBarHeight()

    /**
     * The defaults carry through, so without arguments the action runs without the rating prompt
     * path.
     */
    @JvmName("showInterstitialAdFor")
    fun showInterstitialAd(activity: FragmentActivity, useAllowedCheck: Boolean = false, action: () -> Unit = {}) =
        activity.showInterstitialAd(useAllowedCheck, action)

    /**
     * A null action becomes an empty lambda, so callers may pass null.
     */
    @JvmName("showInterstitialFromFragmentFor")
    fun showInterstitialFromFragment(fragment: Fragment, useAllowedCheck: Boolean = false, action: (() -> Unit)? = null) =
        fragment.showInterstitialFromFragment(useAllowedCheck, action ?: {})

    @JvmName("startActivityWithExtrasOf")
    fun FragmentActivity.startActivityWithExtras(target: Class<*>, bundle: Bundle) =
        startActivityWithExtras(this, target, bundle)

    @JvmName("requestAdWithFallbackOf")
    fun Activity.requestAdWithFallback(callback: ResultCallback<String>) = requestAdWithFallback(this, callback)

    /** A rewarded ad (or its fallback) that runs [onReward] when the user has earned it. */
    @JvmName("requestAdWithFallbackThen")
    fun Activity.requestAdWithFallback(onReward: () -> Unit = {}) =
        requestAdWithFallback(this, object : ResultCallback<String> {
            // onFailure does nothing, so onReward runs only on success. When no provider is ready,
            // requestAdWithFallback shows its toast and neither method is called.
            override fun onSuccess(result: String) = onReward()
            override fun onFailure(error: String) {}
        })

    @JvmName("showReportDialogOf")
    fun Context.showReportDialog(action: () -> Unit) = showReportDialog(this, action)

    @JvmName("observeKeyboardHeightOf")
    fun FragmentActivity.observeKeyboardHeight(onHeightChange: (Int) -> Unit) = observeKeyboardHeight(this, onHeightChange)

    /**
     * Uses the default isDarkTheme false, so both system bars stay visible.
     */
    @JvmName("applyEdgeToEdgeInsetsOf")
    fun FragmentActivity.applyEdgeToEdgeInsets(view: View) = applyEdgeToEdgeInsets(this, view)
}
