/*
 * Runs an onboarding flow of three pager pages, each with an underlined agreement link and a
 * banner ad, and opens the main screen once two things have happened: a short delay has passed and
 * the user has pressed next on the last page. setupOnboarding wires the pager, buttons and back
 * handling, and calls startPreload through ApiClient.reloadConfig. startPreload starts image and
 * media preloading and then sets delayDone after 150 ms. The two Ref flags are shared by the click
 * handlers and the coroutine, and tryProceed only navigates once both are true, so either event
 * can finish the flow.
 */
package app.chat.ui

import ads.mediation.DefaultAdTracker
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ImageItemBinder
import databinding.ActivityOnboardingBinding
import app.gallery.NavigationHelper
import app.gallery.GalleryConfig
import app.gallery.TextHelper
import app.network.client.ApiClient
import app.network.client.PlayerCache
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valbebex.app.MainActivity
import com.valbebex.app.dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import callback.ResultCallback
import AdLogger.Logger

object OnboardingHelper {
    /**
     * Single value for the whole process, read and written only through setPaused and isPaused;
     * nothing in this object branches on it.
     */
    private var paused = false

    fun setupOnboarding(activity: FragmentActivity, binding: ActivityOnboardingBinding) {

        val logTag = TextHelper.decodeText("", "")
        // delayDone is set by the preload coroutine and allDone by the last-page next click;
        // tryProceed needs both, whichever arrives second.
        val delayDone = Ref.BooleanRef()
        val allDone = Ref.BooleanRef()
        val dialog = LoadingDialog(activity)
        ApiClient.reloadConfig {
            startPreload(activity, logTag, delayDone, allDone, dialog)
        }
        // Holds the current pager position. Only onPageSelected writes it, while back handling and
        // the next button read it to choose their action.
        val page = Ref.IntRef().apply { element = 0 }

        val base = activity.getString(
            NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", ""))
        )
        val link = activity.getString(
            NavigationHelper.resolveStringResId(activity, TextHelper.decodeText("", ""))
        )
        binding.agreementText.text = buildHighlightedText(base, link)

        activity.onBackPressedDispatcher.addCallback(
            activity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // System back and the on-screen back button follow the same rule: finish on
                    // page 0, otherwise step back one page and reload the banner.
                    if (page.element == 0) activity.finish() else {
                        binding.pager.setCurrentItem(page.element - 1)
                        loadBanner(activity, binding)
                    }


                }
            })
        NavigationHelper.setDebouncedClickListener(binding.backButton) {
            if (page.element == 0) {
                activity.finish()
            } else {
                val prev = page.element - 1
                binding.pager.setCurrentItem(prev)
                loadBanner(activity, binding)
            }
        }

        // Banner reloads are tied to button and back navigation. A swipe only updates page and the
        // indicator.
        binding.pager.apply {
            adapter = ImageItemBinder().apply {
                submitList(
                    listOf(
                        NavigationHelper.getDrawableResId(activity, TextHelper.decodeText("", "")),
                        NavigationHelper.getDrawableResId(activity, TextHelper.decodeText("", "")),
                        NavigationHelper.getDrawableResId(activity, TextHelper.decodeText("", ""))

                    )
                )
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    page.element = position
                    binding.updateIndicator(position)
                }
            })
        }

        NavigationHelper.setDebouncedClickListener(binding.agreementText) {
            openExternalLink(activity, it)
        }

        NavigationHelper.setDebouncedClickListener(binding.nextButton) {
            // Logs a different event for each page index 0, 1 and 2; any other position logs
            // nothing.
            if (page.element == 0) NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
            else if (page.element == 1) NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
            else if (page.element == 2) NavigationHelper.logEventWithParams(TextHelper.decodeText("", ""))
            if (page.element == 2) {
                allDone.element = true
                // If the user reaches the end before the delay has finished, the loading dialog
                // covers the wait. The coroutine's later tryProceed call dismisses it and
                // navigates.
                if (!delayDone.element) dialog.show() else tryProceed(
                    delayDone,
                    allDone,
                    dialog,
                    activity
                )

            } else {
                binding.pager.setCurrentItem(page.element + 1)
                if (page.element < 3) loadBanner(activity, binding)
            }
        }
    }

    fun recycleShownAd(activity: FragmentActivity) {

        DefaultAdTracker.getInstance().recycleShownAd()

    }

    /**
     * Clears the container first so that repeated calls replace the banner rather than stacking
     * views; the results of both callbacks are ignored.
     */
    fun loadBanner(activity: FragmentActivity, binding: ActivityOnboardingBinding) {
        binding.bannerContainer.removeAllViews()
        DefaultAdTracker.getInstance().showAd(
            binding.bannerContainer,
            NavigationHelper.getLayoutResId(activity, TextHelper.decodeText("", "")),
            object : ResultCallback<String> {
                override fun onSuccess(result: String) {}
                override fun onFailure(error: String) {}
            },
            object : ResultCallback<String> {
                override fun onSuccess(result: String) {}
                override fun onFailure(error: String) {}
            }
        )
    }

    /**
     * Image preloading runs on a plain thread so the Glide setup loop stays off the main thread.
     * The delay runs in lifecycleScope, so it is cancelled if the activity is destroyed before the
     * 150 ms pass.
     */
    private fun startPreload(
        activity: FragmentActivity,
        logTag: String,
        delayDone: Ref.BooleanRef,
        allDone: Ref.BooleanRef,
        dialog: LoadingDialog
    ) {
        // 后台图片预加载
        Thread {
            preloadAllImages(activity, logTag)
        }.start()

        // 延迟 150ms 触发流程推进
        activity.lifecycleScope.launch {
            delay(150L)
            delayDone.element = true
            // Covers the case where allDone is already true: without this call, a user waiting on
            // the dialog would never move on.
            tryProceed(delayDone, allDone, dialog, activity)
        }
    }

    fun setPaused(flag: Boolean) {
        paused = flag
    }

    fun isPaused(): Boolean {
        return paused
    }


    // ------------ 私有方法 ------------

    private fun tryProceed(
        delayDone: Ref.BooleanRef,
        allDone: Ref.BooleanRef,
        dialog: LoadingDialog,
        activity: FragmentActivity
    ) {
        // Both flags must be true. One call comes from the coroutine and one from the next button,
        // and the earlier of the two returns without doing anything.
        if (delayDone.element && allDone.element) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            // With detail enabled, the main screen opens only from the interstitial's completion
            // lambda; otherwise it opens right away without an ad.
            if (GalleryConfig.isDetailEnabled()) {
                NavigationHelper.showInterstitialAd(activity, false) { goToMain(activity) }
            } else {
                NavigationHelper.openActivity(activity, MainActivity::class.java)
            }
        }
    }

    private fun goToMain(activity: FragmentActivity) {
        NavigationHelper.openActivity(activity, MainActivity::class.java)
    }

    private fun openExternalLink(activity: FragmentActivity, view: View) {
        // runCatching absorbs failures from startActivity, such as no app handling the intent, so
        // a tap on the agreement text cannot crash onboarding.
        runCatching {
            activity.startActivity(
                Intent(
                    TextHelper.decodeText("", ""),
                    Uri.parse(GalleryConfig.configText)
                ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
        }
    }

    private fun preloadImage(
        url: String,
        activity: FragmentActivity,
        logTag: String
    ) {
        // Blank URLs, common when a card lacks one of its image fields, are skipped instead of
        // being sent to Glide.
        if (url.isBlank()) return
        // Uses the application context so that requests started from the background thread are not
        // bound to the activity's lifecycle. DiskCacheStrategy.ALL keeps the data on disk for
        // later screens.
        Glide.with(activity.applicationContext).load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.i(logTag, "first preload img url: $url")
                    // Returning false in both listener methods lets Glide continue its normal
                    // handling; the listener only logs.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.e(logTag, "first preload img failed: $url")
                    return false
                }
            })
            .preload()
    }

    private fun buildHighlightedText(
        base: String,
        link: String
    ): SpannableStringBuilder {
        // base must format link into itself so that indexOf finds it. For example, base "Agree to
        // %s" with link "Terms" gives "Agree to Terms", start 9 and end 14, so only "Terms" is
        // underlined. Only the first occurrence is marked.
        val formatted = String.format(base, link)
        val start = formatted.indexOf(link)
        val end = start + link.length
        return SpannableStringBuilder(formatted).apply {
            setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun preloadAllImages(
        activity: FragmentActivity,
        logTag: String
    ) {
        // Cards and images supply the same three URL fields, and each field is preloaded
        // separately.
        for (card in GalleryConfig.cardList) {
            preloadImage(card.coverTm, activity, logTag)
            preloadImage(card.head, activity, logTag)
            preloadImage(card.coverTmSuffix, activity, logTag)
        }

        for (img in GalleryConfig.imageList) {
            preloadImage(img.coverTm, activity, logTag)
            preloadImage(img.head, activity, logTag)
            preloadImage(img.coverTmSuffix, activity, logTag)
        }

        val items = GalleryConfig.storyList

        // Story guide messages are passed to PlayerCache as one list before the story covers are
        // preloaded one by one.
        PlayerCache.preloadUrls(items.map { it.guideMessage })

        // 图片加载
        for (item in items) {
            preloadImage(item.coverTm, activity, logTag)
        }

        // Walks every item of every page group and preloads only its imageTm field.
        for (group in GalleryConfig.getPageGroupList()) {
            for (galleryItem in group.items) {
                preloadImage(galleryItem.imageTm, activity, logTag)
            }
        }
    }

}
