/*
 * Drives the splash screen from a loading GIF, through startup checks, to the next activity.
 * startSplash creates shared mutable holders that every later step reads and writes. canProceed
 * starts true, and each failure dialog clears it so that no later step navigates. runSplashFlow
 * fetches the advertising ID off the main thread, then AppInitializer.initialize hands control to
 * handleAdCheck, which registers check, response and ready listeners. A positive ready result
 * reaches navigateToNext through launchNavigation; it either runs a progress animation that ends
 * on an app-open ad result or a timeout, or opens MainActivity or LanguageActivity at once.
 */
package app.chat.ui

import ads.mediation.AppOpenAdManager

import app.tracker.Tracker

import callback.ResultCallback

import app.gallery.TextHelper
import app.gallery.NavigationHelper
import common.HTTPCaller
import app.gallery.GalleryConfig
import app.push.FcmNotifier
import app.push.FirebaseTracker
import app.gallery.ConfigStore

import core.AppInitializer
import app.gallery.LaunchScheduler
import app.network.client.PlayerCache
import app.network.client.KeyValueStore

import databinding.ActivitySplashBinding

import AdLogger.Logger

import tracking.DeviceInfo

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.valbebex.app.LanguageActivity
import com.valbebex.app.MainActivity

import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 预加载 Splash 图片到磁盘缓存
private fun preloadImageUrl(url: String, activity: FragmentActivity, tag: String) {
    // Blank URLs are skipped, so an entry with a missing image field adds no Glide request.
    if (url.isNotBlank()) {
        // The application context ties the preload to the app rather than to this activity, so it
        // keeps running after the splash finishes.
        Glide.with(activity.applicationContext)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.d(tag, "preload img url: $url")
                    // Returning false lets Glide go on with its default handling; this listener
                    // only logs.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.e(tag, "preload img failed: $url")
                    // Returning false here also leaves failure handling to Glide; a failed preload
                    // is only logged and never stops the splash.
                    return false
                }

            })
            .preload()
    }
}

private fun logMessage(msg: String) {}


/**
 * initialized and timedOut start false as new BooleanRefs, and timeoutJob stays empty until
 * startProgressAnimation assigns it. The start time taken here is the base for the elapsed-seconds
 * value logged at navigation.
 */
fun startSplash(activity: FragmentActivity, binding: ActivitySplashBinding) {
    val tag = TextHelper.decodeText("", "")
    val canProceed = BooleanRef()
    // Set before any callback can run, so only a failure dialog can turn navigation off.
    canProceed.element = true
    val timeoutJob: ObjectRef<Job> = ObjectRef()

    runSplashFlow(binding, activity, tag, BooleanRef(), canProceed, System.currentTimeMillis(), timeoutJob, BooleanRef())
}

private fun runSplashFlow(
    binding: ActivitySplashBinding,
    activity: FragmentActivity,
    tag: String,
    initialized: BooleanRef,
    canProceed: BooleanRef,
    startTime: Long,
    timeoutJob: ObjectRef<Job>,
    timedOut: BooleanRef
) {
    // 初始化 GIF
    NavigationHelper.displayGif(binding.ivLoading)

    // Runs on lifecycleScope, so the whole flow is dropped if the activity is destroyed first.
    activity.lifecycleScope.launch {
        // 在 IO 线程获取广告 ID
        withContext(Dispatchers.IO) {
            // Any failure of the lookup is swallowed, and initialization still runs without an
            // advertising ID.
            runCatching {
                // The ID is fetched only when none is stored, so later launches reuse it and
                // DeviceInfo is filled only on this first fetch.
                if (KeyValueStore.gaid.isBlank()) {
                    KeyValueStore.gaid = AdvertisingIdClient.getAdvertisingIdInfo(activity).id.toString()
                    DeviceInfo.gaid = KeyValueStore.gaid
                    Logger.i(tag, "getAdvertisingIdInfo gaid: " + KeyValueStore.gaid)
                }
            }
        }

        // The callback gets the initializer and a success flag; handleAdCheck registers the
        // listeners that drive the rest of the flow.
        AppInitializer.initialize { initializer, success ->
            handleAdCheck(
                activity,
                initialized,
                canProceed,
                tag,
                binding,
                startTime,
                timeoutJob,
                timedOut,
                initializer,
                success
            )
        }
    }
}

/**
 * Runs on the main thread through launchNavigation, because it changes views and starts
 * activities.
 */
private fun navigateToNext(
    binding: ActivitySplashBinding,
    canProceed: BooleanRef,
    startTime: Long,
    activity: FragmentActivity,
    timeoutJob: ObjectRef<Job>,
    timedOut: BooleanRef
) {
    // 隐藏 GIF
    binding.ivLoading.visibility = View.GONE

    // 显示进度动画或直接跳转
    if (GalleryConfig.showProgress()) {
        // The progress layout must be visible before the post below, or its children would have no
        // measured width.
        binding.progressLayout.visibility = View.VISIBLE
        // Posting waits for layout, so startProgressAnimation reads real widths of the track and
        // slider instead of zero.
        binding.progressTrack.post {
            startProgressAnimation(
                binding,
                timeoutJob,
                activity,
                canProceed,
                startTime,
                timedOut
            )
        }
    } else if (canProceed.element) {
        val event = TextHelper.decodeText("", "")
        val key = TextHelper.decodeText("", "")
        // Elapsed time in seconds as a double, e.g. 2350 ms gives 2.35, formatted with the pattern
        // before logging.
        val value = String.format(TextHelper.decodeText("", ""), (System.currentTimeMillis() - startTime) / 1000.0)
        NavigationHelper.logEventWithParams(event, mapOf(key to value))

        // Users who have already chosen a language go to MainActivity; everyone else goes to
        // LanguageActivity first.
        NavigationHelper.startActivityWithExtras(
            activity,
            if (KeyValueStore.isLanguageChosen()) MainActivity::class.java else LanguageActivity::class.java,
            bundleOf(TextHelper.decodeText("", "") to true)
        )
        // Finishing the splash keeps Back from returning to it.
        activity.finish()
    }

    // Push and tracking setup run on both paths, after the navigation decision and even when the
    // activity has just finished.
    FcmNotifier.init(activity) { msg ->
        logMessage(msg.toString())
    }
    // the app's push topic is its package; a failed subscription is retried by FcmNotifier
    FcmNotifier.subscribeToTopic(activity.packageName) { msg -> logMessage(msg.toString()) }
    FirebaseTracker.init(activity, ConfigStore.isDebug(), true)
}

/**
 * lifecycleScope dispatches on the main thread, so callers on other threads can trigger
 * navigation, and the launch is dropped once the activity is destroyed.
 */
private fun launchNavigation(
    activity: FragmentActivity,
    binding: ActivitySplashBinding,
    canProceed: BooleanRef,
    startTime: Long,
    timeoutJob: ObjectRef<Job>,
    timedOut: BooleanRef
) {
    activity.lifecycleScope.launch {
        navigateToNext(binding, canProceed, startTime, activity, timeoutJob, timedOut)
    }
}

private fun startProgressAnimation(
    binding: ActivitySplashBinding,
    timeoutJob: ObjectRef<Job>,
    activity: FragmentActivity,
    canProceed: BooleanRef,
    startTime: Long,
    timedOut: BooleanRef
) {
    // Configured seconds become milliseconds, e.g. 5 gives 5000 ms; the same value bounds the
    // timeout and the ad load wait.
    val duration = GalleryConfig.splashDuration().toInt() * 1000L
    val sliderWidth = binding.progressSlider.width.toFloat()
    // The slider travels the track width plus its own width, so each sweep starts and ends fully
    // off the track, e.g. track 300 and slider 60 sweep from -360 to 360.
    val totalWidth = binding.progressTrack.width + sliderWidth
    val startX: Float
    val endX: Float
    // Right-to-left languages reverse the sweep direction.
    if (KeyValueStore.isRtlLanguage()) {
        startX = totalWidth
        endX = -totalWidth
    } else {
        startX = -totalWidth
        endX = totalWidth
    }

    val animator = ValueAnimator.ofFloat(startX, endX)
    // Each sweep lasts 1500 ms and repeats forever, so the animation never ends by itself; only
    // end() from the timeout or an ad result reaches onAnimationEnd.
    animator.duration = 1500
    animator.repeatCount = ValueAnimator.INFINITE
    animator.interpolator = LinearInterpolator()
    animator.addUpdateListener { animation: ValueAnimator ->
        updateProgress(
            binding,
            duration,
            animation
        )
    }

    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        // Every path out of the splash on this branch goes through here; navigation is skipped if
        // a failure dialog cleared canProceed.
        override fun onAnimationEnd(animation: Animator) {
            if (canProceed.element) {
                val event = TextHelper.decodeText("", "")
                val key = TextHelper.decodeText("", "")
                val value = String.format(TextHelper.decodeText("", ""), (System.currentTimeMillis() - startTime) / 1000.0)
                NavigationHelper.logEventWithParams(event, mapOf(key to value))

                NavigationHelper.startActivityWithExtras(
                    activity,
                    if (KeyValueStore.isLanguageChosen()) MainActivity::class.java else LanguageActivity::class.java,
                    bundleOf(TextHelper.decodeText("", "") to true)
                )
                activity.finish()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })

    animator.start()
    // the screen's end (its scope cancels the timeout below) ends the animation too, moving on nowhere
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            // cancel() also calls onAnimationEnd, so the listeners are removed first to keep a
            // destroyed activity from starting the next screen.
            animator.removeAllListeners()
            animator.cancel()
        }
    })

    // 超时后标记并结束动画
    val job = activity.lifecycleScope.launch {
        // After the full duration without an ad result, timedOut stops a late ad from being shown,
        // and ending the animator triggers navigation.
        delay(duration)
        timedOut.element = true
        animator.end()
    }
    // Stored so stopAnimationAndNavigate can cancel the timeout once the ad result arrives.
    timeoutJob.element = job
    job.start()

    // 广告加载完成后停止计时并展示广告
    AppOpenAdManager.getInstance().setLoadCallbackWithTimeout({ result: String ->
        stopAnimationAndNavigate(
            timeoutJob,
            canProceed,
            timedOut,
            activity,
            animator,
            result
        )
    }, duration)
}

private fun updateProgress(binding: ActivitySplashBinding, duration: Long, animation: ValueAnimator) {
    val value = animation.animatedValue as Float
    binding.progressSlider.translationX = value
    // The percentage comes from play time capped at the duration, e.g. 2000 ms of 5000 ms shows
    // 40%, and it stays at 100% after the duration passes.
    val percent = (animation.currentPlayTime.coerceAtMost(duration).toFloat() / duration * 100).toInt()
    binding.tvProgress.text = "$percent%"
}

private fun stopAnimationAndNavigate(
    timeoutJob: ObjectRef<Job>,
    canProceed: BooleanRef,
    timedOut: BooleanRef,
    activity: FragmentActivity,
    animator: ValueAnimator,
    result: String
) {
    // Cancelled first so the timeout cannot end the animation and navigate while the ad is on
    // screen.
    timeoutJob.element.cancel()
    // The ad is shown only when no dialog is up, the timeout has not fired and the activity is
    // still alive; otherwise this callback changes nothing.
    if (canProceed.element && !timedOut.element && !activity.isFinishing && !activity.isDestroyed) {
        // 广告结束或失败时结束动画，由动画监听完成跳转
        AppOpenAdManager.getInstance().showAd(object : ResultCallback<String> {
            // A failed ad show still ends the animator, so the user moves on by the same path as
            // on success.
            override fun onFailure(result: String) {
                animator.end()
            }

            override fun onSuccess(result: String) {
                // Ending the animator triggers onAnimationEnd, which does the navigation.
                animator.end()
            }
        })
    }
}

private fun handleAdCheck(
    activity: FragmentActivity,
    initialized: BooleanRef,
    canProceed: BooleanRef,
    tag: String,
    binding: ActivitySplashBinding,
    startTime: Long,
    timeoutJob: ObjectRef<Job>,
    timedOut: BooleanRef,
    initializer: AppInitializer,
    success: Boolean
) {
    // A failed initialization shows a dialog whose button exits the process, and clearing
    // canProceed stops any pending navigation.
    if (!success) {
        // Launched on lifecycleScope so the dialog is built on the main thread.
        activity.lifecycleScope.launch {
            canProceed.element = false
            AlertDialog.Builder(activity)
                .setMessage(TextHelper.decodeText("", ""))
                .setPositiveButton(TextHelper.decodeText("", "")) { dialog, _ ->
                    dialog.dismiss()
                    System.exit(0)
                    throw RuntimeException(TextHelper.decodeText("", ""))
                }
                .show()
        }
        return
    }

    // 首次成功时记录日志并初始化统计
    if (!initialized.element) {
        if (!HTTPCaller.isAdjustNetwork()) {
            Logger.log(TextHelper.decodeText("", "") + GalleryConfig.summary())
        }
        // Marked first, so repeated initialize callbacks do not set up the tracker and the ad SDK
        // again.
        initialized.element = true
        Tracker.init(activity, GalleryConfig.analyticsKey(), GalleryConfig.analyticsChannel())
        Tracker.loadConfig()
        // the ad SDK starts before the splash ad is asked for
        LaunchScheduler.scheduleInit(activity, activity, null)
    }

    // A false check result ends in the exit dialog.
    initializer.setOnCheckListener { ok ->
        launchDelayedCheck(activity, canProceed, ok)
    }
    // The response pair carries a status code and a message; any code but 200 shows that message
    // in the exit dialog.
    initializer.setOnResponseListener { pair ->
        handleAdPair(activity, canProceed, pair)
    }
    // The ready result decides between the exit dialog and navigation.
    initializer.setOnReadyListener { ok ->
        handleConsentResult(
            canProceed,
            activity,
            initializer,
            tag,
            binding,
            startTime,
            timeoutJob,
            timedOut,
            ok
        )
    }
}

private fun handleAdPair(activity: FragmentActivity, canProceed: BooleanRef, pair: Pair<Int, String>) {
    activity.lifecycleScope.launch {
        if (pair.first != 200) {
            // The canProceed guard lets only the first of these guarded failures show a dialog.
            if (canProceed.element) {
                canProceed.element = false
                AlertDialog.Builder(activity)
                    .setMessage(pair.second)
                    .setPositiveButton(TextHelper.decodeText("", "")) { dialog, _ ->
                        dialog.dismiss()
                        System.exit(0)
                        throw RuntimeException(TextHelper.decodeText("", ""))
                    }
                    .show()
            }
        }
    }
}

private fun preloadAllImages(activity: FragmentActivity, tag: String) {
    // Each card and image entry contributes three URLs; blank ones are skipped inside
    // preloadImageUrl.
    for (ad in GalleryConfig.cardList) {
        preloadImageUrl(ad.coverTm, activity, tag)
        preloadImageUrl(ad.head, activity, tag)
        preloadImageUrl(ad.coverTmSuffix, activity, tag)
    }
    for (ad in GalleryConfig.imageList) {
        preloadImageUrl(ad.coverTm, activity, tag)
        preloadImageUrl(ad.head, activity, tag)
        preloadImageUrl(ad.coverTmSuffix, activity, tag)
    }

    // Prompt 列表：缓存文本并预加载图片
    val prompts = GalleryConfig.storyList
    // Each story's guideMessage goes to PlayerCache, and only each story's cover image goes to
    // Glide.
    PlayerCache.preloadUrls(prompts.map { it.guideMessage })
    for (prompt in prompts) {
        preloadImageUrl(prompt.coverTm, activity, tag)
    }

    for (group in GalleryConfig.getPageGroupList()) {
        // Page group items contribute one image URL each.
        for (item in group.items) {
            preloadImageUrl(item.imageTm, activity, tag)
        }
    }
}

private fun handleConsentResult(
    canProceed: BooleanRef,
    activity: FragmentActivity,
    initializer: AppInitializer,
    tag: String,
    binding: ActivitySplashBinding,
    startTime: Long,
    timeoutJob: ObjectRef<Job>,
    timedOut: BooleanRef,
    ok: Boolean
) {
    // A negative ready result shows the exit dialog, unless an earlier dialog already cleared
    // canProceed.
    if (!ok) {
        if (canProceed.element) {
            canProceed.element = false
            AlertDialog.Builder(activity)
                .setMessage(TextHelper.decodeText("", ""))
                .setPositiveButton(TextHelper.decodeText("", "")) { dialog, _ ->
                    dialog.dismiss()
                    System.exit(0)
                    throw RuntimeException(TextHelper.decodeText("", ""))
                }
                .show()
        }
        return
    }
    // Only returning users get preloading, after the initializer is ready; new users go straight
    // to LanguageActivity without waiting.
    if (KeyValueStore.isLanguageChosen()) {
        initializer.runAfterReady {
            preloadAndNavigate(
                activity,
                tag,
                binding,
                canProceed,
                startTime,
                timeoutJob,
                timedOut
            )
        }
    } else {
        launchNavigation(activity, binding, canProceed, startTime, timeoutJob, timedOut)
    }
}

private fun preloadAndNavigate(
    activity: FragmentActivity,
    tag: String,
    binding: ActivitySplashBinding,
    canProceed: BooleanRef,
    startTime: Long,
    timeoutJob: ObjectRef<Job>,
    timedOut: BooleanRef
) {
    // 在后台线程预加载所有图片
    Thread { preloadAllImages(activity, tag) }.start()
    launchNavigation(activity, binding, canProceed, startTime, timeoutJob, timedOut)
}

private fun launchDelayedCheck(
    activity: FragmentActivity,
    showDialogAfterFirst: BooleanRef,
    condition: Boolean
) {
    // A true condition does nothing; a false one shows the exit dialog once, through the
    // canProceed flag passed in as showDialogAfterFirst.
    if (!condition) {
        activity.lifecycleScope.launch {
            if (showDialogAfterFirst.element) {
                showDialogAfterFirst.element = false
                AlertDialog.Builder(activity)
                    .setMessage(TextHelper.decodeText("", ""))
                    .setPositiveButton(TextHelper.decodeText("", "")) { dialog, _ ->
                        dialog.dismiss()
                        System.exit(0)
                        throw RuntimeException(TextHelper.decodeText("", ""))
                    }
                    .show()
            }
        }
    }
}
