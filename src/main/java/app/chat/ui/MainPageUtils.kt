/*
 * Drives the main screen: it sets up edge-to-edge insets, a five-page ViewPager2 paired with a
 * five-column bottom navigation list, a back-press exit dialog, and a coroutine that pops up story
 * dialogs on a timer. Tab changes from the pager, the bottom list, the tab button and fragment
 * results all end in selectTab, which shows an interstitial and calls refreshContent to reload the
 * native ad and, once per calendar day, run the sign-in dialog. Sign-in rewards, story unlocking
 * and chat creation are chained through dialog and ad callbacks, and their results are persisted
 * in KeyValueStore as diamonds, story records and chat entries. enterApp reports the install once,
 * initialises ad tracking once, and finishes every tracked activity that is not a MainActivity.
 */
package app.chat.ui

import app.adapter.IconTextItemBinder
import ads.mediation.NativeAdProvider
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import callback.ResultCallback
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.App
import com.valbebex.app.MainActivity
import com.valbebex.app.StoryMessageActivity
import com.valbebex.app.dialog.CustomDialog
import com.valbebex.app.dialog.SignDialog
import com.valbebex.app.dialog.StoryDialog
import common.AppConfig
import app.gallery.ChatEntry
import common.SolarParams
import common.Story
import app.gallery.IconTextItem
import app.gallery.TextHelper
import app.gallery.NavigationHelper.getDrawableResId
import app.gallery.NavigationHelper.getNavigationBarHeight
import app.gallery.NavigationHelper.getStatusBarHeight
import app.gallery.NavigationHelper.resolveStringResId
import app.gallery.NavigationHelper.getLayoutResId
import app.gallery.NavigationHelper.setDebouncedClickListener
import app.gallery.NavigationHelper.showInterstitialAd
import app.gallery.NavigationHelper.requestAdWithFallback
import app.gallery.NavigationHelper.startActivityWithExtras
import app.gallery.NavigationHelper.logEventWithParams
import databinding.ActivityMainBinding
import app.album.SettingsFragment
import app.album.ProductListFragment
import app.album.MessageListFragment
import app.album.AlbumFragment
import app.network.client.KeyValueStore
import app.network.client.ToastHelper
import java.time.Instant
import java.time.ZoneId
import java.util.ArrayList
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.activity.result.ActivityResultLauncher
import AdLogger.Logger
import androidx.viewpager2.adapter.FragmentStateAdapter
import report.ReportQueue
import state.MainTabState
import app.tracker.AdEventSender
import tracking.AdSessionTracker

object MainPageUtils {
    /**
     * 判断两个时间戳是否是同一天
     */
    fun isSameDay(time1: Long, time2: Long = System.currentTimeMillis()): Boolean {
        // Both timestamps become local dates in the device's default zone, so the check follows
        // calendar midnight, not a 24-hour window: 23:59 and 00:01 of the next day count as
        // different days.
        val date1 = Instant.ofEpochMilli(time1).atZone(ZoneId.systemDefault()).toLocalDate()
        val date2 = Instant.ofEpochMilli(time2).atZone(ZoneId.systemDefault()).toLocalDate()
        return date1 == date2
    }

    /**
     * Asks the shared NativeAdProvider singleton to recycle the ad it has already shown.
     */
    fun recycleShownAd(activity: FragmentActivity) {
        NativeAdProvider.getInstance().recycleShownAd()
    }

    fun refreshContent(
        activity: FragmentActivity,
        binding: ActivityMainBinding
    ) {
        // The container is cleared first so the new native ad replaces the previous one instead of
        // stacking on it; the layout comes from a decoded resource name and both result callbacks
        // ignore the outcome.
        binding.adContainer.removeAllViews()
        NativeAdProvider.getInstance().showAd(
            binding.adContainer, activity.getLayoutResId(
                TextHelper.decodeText("", "")
            ), object : ResultCallback<String> {
                override fun onFailure(data: String) {}

                override fun onSuccess(data: String) {}
            }, object : ResultCallback<String> {
                override fun onFailure(data: String) {}

                override fun onSuccess(data: String) {}
            })
        // Kotlin captures this var by reference, so the sign dialog's lambda, built before the
        // assignment below, still sees the dialog when it runs and can pass it on to be dismissed.
        var claimDialog: Dialog? = null
        // 赠钻签到
        if (!isSameDay(
                KeyValueStore.getLastSignTime()
            )
        ) {
            // Reached only when the stored last sign time falls on an earlier calendar day. The
            // daily config is refreshed first so the free count and story popup budget are taken
            // from fresh values, and the used and reward counters go back to zero.
            AppConfig.refreshDailyConfig()
            KeyValueStore.setDailyFreeCount(AppConfig.getDailyFreeCount())
            KeyValueStore.setStoryPopupRemaining(AppConfig.getStoryPopupCount())
            KeyValueStore.setTodayUsedCount(0)
            KeyValueStore.setTodayRewardCount(0)
            TextHelper.decodeText("", "").logEventWithParams()
            // Mode 1 sign dialog offering the configured sign reward; its callback reports whether
            // the user took the rewarded-ad path and whether they claimed.
            val dialog = SignDialog(activity, 1, AppConfig.getSignReward()) { viaRewardedAd, claim ->
                signDialogResult(activity, claimDialog, viaRewardedAd, claim)
            }
            claimDialog = dialog
            // The sign time is stored as soon as the dialog is shown, not when it is claimed, so
            // closing it without claiming still uses up the day and it will not appear again until
            // the next date.
            dialog.show()
            // 记录时间
            KeyValueStore.setLastSignTime(System.currentTimeMillis())
        }
    }

    /**
     * The rewarded-ad path grants the sign reward only when the ad reports success, then closes
     * the claim dialog and shows a mode 3 dialog as confirmation. Any other choice shows an
     * interstitial and lets signRewardResult act on the claim flag afterwards.
     */
    private fun signDialogResult(
        activity: FragmentActivity,
        claimDialog: Dialog?,
        viaRewardedAd: Boolean,
        claim: Boolean
    ) {
        if (viaRewardedAd) {
            activity.requestAdWithFallback(object : ResultCallback<String> {
                override fun onFailure(data: String) {}

                override fun onSuccess(data: String) {
                    TextHelper.decodeText("", "").logEventWithParams()
                    // The reward is added to the current balance, e.g. 50 diamonds plus a reward
                    // of 20 stores 70. If the ad fails, the balance and the open dialog stay as
                    // they are.
                    KeyValueStore.setDiamonds(
                        KeyValueStore.getDiamonds() + AppConfig.getSignReward()
                    )
                    claimDialog?.dismiss()
                    TextHelper.decodeText("", "").logEventWithParams()
                    val signDialog =
                        SignDialog(activity, 3, AppConfig.getSignReward())
                    signDialog.show()
                }
            })
        } else {
            activity.showInterstitialAd(action = {
                signRewardResult(
                    claim,
                    activity
                )
            })
        }
    }


    /**
     * Grants the ad sign reward (getAdSignReward, which is separate from getSignReward) only when
     * claimed is true, and does nothing otherwise. A mode 3 dialog then shows the amount.
     */
    private fun signRewardResult(
        claimed: Boolean,
        activity: FragmentActivity
    ) {
        if (claimed) {
            TextHelper.decodeText("", "").logEventWithParams()
            val reward = AppConfig.getAdSignReward()
            KeyValueStore.setDiamonds(
                KeyValueStore.getDiamonds() + reward
            )
            TextHelper.decodeText("", "").logEventWithParams()
            val signDialog = SignDialog(activity, 3, reward) { viaRewardedAd, claim ->
                onRewardSignDialogResult(activity, viaRewardedAd, claim)
            }
            signDialog.show()
        }
    }

    /**
     * Both flags are ignored: any choice in the follow-up reward dialog simply leads to an
     * interstitial.
     */
    private fun onRewardSignDialogResult(
        activity: FragmentActivity,
        viaRewardedAd: Boolean,
        claim: Boolean
    ) {
        activity.showInterstitialAd()
    }

    /**
     * Meant to run once while the activity is being created. Every call adds another back callback
     * and page-change callback and starts another polling coroutine.
     */
    fun setupMainView(
        activity: FragmentActivity,
        binding: ActivityMainBinding,
        activityLauncher: ActivityResultLauncher<String>
    ) {
        // Transparent auto scrims let content draw behind both system bars; the paddings below
        // push the root below the status bar and lift the bottom nav above the navigation bar.
        activity.enableEdgeToEdge(navigationBarStyle = SystemBarStyle.auto(0, 0))
        // 根布局顶部留出状态栏高度
        binding.root.setPadding(
            0,
            activity.getStatusBarHeight(),
            0,
            0
        )
        // 底部导航留出导航栏高度
        binding.bottomNav.setPadding(
            0,
            0,
            0,
            activity.getNavigationBarHeight()
        )

        val windowInsetsController =
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // False on both bars selects light system-bar icons, which suit a dark background.
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
        // The Solar report starts only while the done flag is unset. It also needs a non-empty key
        // that differs from a decoded sentinel; otherwise a warning is logged instead.
        if (!AppConfig.isSolarDone()) {
            val solarKey = AppConfig.getSolarKey()
            Logger.d(
                TextHelper.decodeText(
                    "",
                    ""
                ), "solarKey: $solarKey"
            )
            if (!TextUtils.isEmpty(solarKey) && TextHelper.decodeText(
                    "",
                    ""
                ) != solarKey
            ) {
                // The string handed to the callback goes to onSolarResult, which sets the done
                // flag so later calls skip this block.
                ReportQueue.getInstance().start(
                    activity,
                    AppConfig.getSolarKey(),
                    SolarParams.getAccountId(),
                    SolarParams.getSecret()
                ) { data: String ->
                    // Solar回调
                    onSolarResult(data)
                }
            } else {
                Logger.w(
                    TextHelper.decodeText("", ""),
                    TextHelper.decodeText("", "")
                )
            }
        }
        // 监听返回事件
        activity.onBackPressedDispatcher.addCallback(
            activity,
            object : OnBackPressedCallback(true) {
                // This callback is enabled and tied to the activity's lifecycle, so every back
                // press on this screen opens the mode 2 exit dialog. Confirming ends the process;
                // declining shows an interstitial.
                override fun handleOnBackPressed() {
                    TextHelper.decodeText("", "").logEventWithParams()
                    val dialog =
                        CustomDialog(activity, 2, onConfirm = { confirmed ->
                            // 点击退出按钮回调
                            if (confirmed) {
                                System.exit(0)
                                throw RuntimeException(TextHelper.decodeText("", ""))
                            } else {
                                activity.showInterstitialAd(action = {})
                            }
                        }, onSecondary = {
                        })
                    dialog.show()
                }
            })
        // The five pages are in a fixed order, and each index matches the bottom nav item at the
        // same position. ProductListFragment fills both index 0 and index 2 as separate instances.
        val fragmentList: MutableList<Fragment> = ArrayList()
        fragmentList.add(ProductListFragment())
        fragmentList.add(AlbumFragment())
        fragmentList.add(ProductListFragment())
        fragmentList.add(MessageListFragment())
        fragmentList.add(SettingsFragment())

        val iconTextItemBinder = IconTextItemBinder()
        val viewPager = binding.viewPager
        // Set the adapter
        viewPager.adapter = object : FragmentStateAdapter(activity) {
            // Returns the prebuilt instance at the position; positions 0 to 4 map directly onto
            // fragmentList.
            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getItemCount(): Int {
                return fragmentList.size
            }
        }
        // Disable swipe gestures
        viewPager.setUserInputEnabled(false)
        // 滚动时切换其它界面的回调
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps MainTabState and the bottom nav in step with the page. When selectTab itself
            // moves the pager, this callback re-enters selectTab, which returns at once because
            // the position already equals the current item.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 更新当前position
                MainTabState.setCurrentTab(position)
                // 选择指定的tab
                selectTabPublic(binding, iconTextItemBinder, activity, position)
            }
        })

        // 设置底部导航栏
        val recyclerView = binding.bottomNav
        // Five items are built in the same order as fragmentList, with icons and labels looked up
        // by decoded resource names; only the first starts out selected.
        val iconTextList: MutableList<IconTextItem> = ArrayList()
        var normalIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        var selectedIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        var label = activity.getString(
            activity.resolveStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            IconTextItem(
                normalIcon, selectedIcon, label, true
            )
        )
        normalIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectedIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        label = activity.getString(
            activity.resolveStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            IconTextItem(
                normalIcon, selectedIcon, label, false
            )
        )
        normalIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectedIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        // The centre item has an icon but no text label.
        label = ""
        iconTextList.add(
            IconTextItem(
                normalIcon, selectedIcon, label, false
            )
        )
        normalIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectedIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        label = activity.getString(
            activity.resolveStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            IconTextItem(
                normalIcon, selectedIcon, label, false
            )
        )
        normalIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectedIcon = activity.getDrawableResId(TextHelper.decodeText("", ""))
        label = activity.getString(
            activity.resolveStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            IconTextItem(
                normalIcon, selectedIcon, label, false
            )
        )
        // Five spans put all five nav items in a single row.
        recyclerView.layoutManager = GridLayoutManager(activity, 5)
        iconTextItemBinder.animationEnable = false
        iconTextItemBinder.setHasStableIds(true)
        // 点击底部导航的回调
        iconTextItemBinder.setOnItemClickListener { adapter, view, position ->
            onItemClick(binding, iconTextItemBinder, activity, adapter, view, position)
        }
        // The list is submitted before the binder is attached to the RecyclerView.
        iconTextItemBinder.submitList(iconTextList)
        recyclerView.adapter = iconTextItemBinder

        // 设置tab点击
        val imageView = binding.tabButton
        // The tab button always targets position 4, the same page as the last nav item.
        imageView.setDebouncedClickListener { view ->
            onTabViewClick(binding, iconTextItemBinder, activity, view)
        }
        // One-shot flag: after it opens the last tab it is cleared, so later launches skip this.
        if (KeyValueStore.shouldOpenLastTab()) {
            selectTabPublic(binding, iconTextItemBinder, activity, 4)
            // 取消标记
            KeyValueStore.setOpenLastTab(false)
        }
        // A configured default of 0 selects the centre page at index 2; any other value leaves the
        // pager where it is. If both flags apply, tab 4 is selected first and then tab 2.
        val selectedIndex = AppConfig.getDefaultTab()
        if (selectedIndex == 0) {
            selectTabPublic(binding, iconTextItemBinder, activity, 2)
        }
        // 监听 Fragment 返回结果
        activity.supportFragmentManager.setFragmentResultListener(
            TextHelper.decodeText(
                "",
                ""
            ), activity
        ) { requestKey, bundle ->
            // 处理结果
            onFragmentResult(activity, binding, iconTextItemBinder, requestKey, bundle)
        }
        // elapsed and storyDialog are locals shared with the coroutine below. elapsed grows only
        // on ticks where the app is in the foreground, popups are enabled and no story dialog is
        // showing.
        var elapsed = 0L
        var storyDialog: StoryDialog? = null
        // 每 250ms 轮询一次，到时间后弹出故事对话框
        activity.lifecycleScope.launch(Dispatchers.Default) {
            // Runs on the Default dispatcher for as long as the activity's lifecycleScope stays
            // active, checking the state every 250 ms.
            while (isActive) {
                delay(250L)
                if (KeyValueStore.getStoryPopupRemaining() == 0) {
                    // cancel() cancels this coroutine, and the cancellation takes effect at the
                    // next suspension point such as delay or withContext.
                    cancel()
                }
                if (App.instance.inForeground && !AppConfig.isStoryPopupDisabled()) {
                    val shownDialog = storyDialog
                    if (shownDialog == null || !shownDialog.isShowing) {
                        // -1 means no delay has been set yet, so the first wait uses the
                        // first-popup seconds in milliseconds, e.g. 30 s gives 30000 ms, which is
                        // 120 ticks.
                        if (AppConfig.getStoryPopupDelay() == -1L) {
                            AppConfig.setStoryPopupDelay(AppConfig.getFirstPopupSeconds() * 1000L)
                        }
                        elapsed += 250L
                        if (elapsed >= AppConfig.getStoryPopupDelay()) {
                            // The dialog attaches to whichever tracked activity is currently on
                            // top, not necessarily this one, and is skipped while that activity is
                            // finishing or destroyed.
                            val topActivity = App.instance.activityTracker.currentActivity
                            if (!topActivity.isFinishing && !topActivity.isDestroyed) {
                                val stories =
                                    AppConfig.getStories()
                                // Picks the first story, in config order, that is neither unlocked
                                // nor already popped up.
                                val story = stories.firstOrNull {
                                    !it.isUnlocked() && !it.isPopupShown()
                                }
                                // 没有可弹出的故事则停止轮询
                                if (story == null) {
                                    cancel()
                                }
                                // Logging and dialog creation switch to the main thread because
                                // they touch views.
                                withContext(Dispatchers.Main) {
                                    val eventName = TextHelper.decodeText("", "")
                                    val paramKey = TextHelper.decodeText("", "")
                                    logEventWithParams(
                                        eventName,
                                        mapOf(paramKey to story?.getId().toString())
                                    )
                                    val dialog = StoryDialog(topActivity!!, story!!.bean) { confirmed ->
                                        onStoryDialogResult(story, topActivity, activity, confirmed)
                                    }
                                    // Kept so later ticks see the dialog is still showing and stop
                                    // counting until it closes.
                                    storyDialog = dialog
                                    dialog.show()
                                    // Persists the popup-shown flag on the story's saved record.
                                    updateStoryRecord(story.getId(), popupShown = true)
                                }
                                // After a popup, one is taken from the remaining budget, the
                                // counter resets, and the next wait uses the interval setting,
                                // e.g. 60 s gives 60000 ms.
                                KeyValueStore.setStoryPopupRemaining(KeyValueStore.getStoryPopupRemaining() - 1)
                                elapsed = 0
                                AppConfig.setStoryPopupDelay(AppConfig.getPopupIntervalSeconds() * 1000L)
                            }
                        }
                    }
                }
            }
        }
    }

    /** 故事对话框的选择回调 */
    private fun onStoryDialogResult(
        story: Story,
        topActivity: Activity?,
        activity: FragmentActivity,
        confirmed: Boolean
    ) {
        // On the first confirmation the mode 3 unlock dialog is shown and the pay-dialog flag is
        // set on both the story and its record, so a later confirmation goes straight to
        // openStory. Declining shows an interstitial.
        if (confirmed) {
            if (!story.isPayDialogShown()) {
                val owner = topActivity!!
                val unlockType = story.getUnlockType()
                CustomDialog(owner, 3, unlockType, onSecondary = { accepted ->
                    onPayDialogResult(activity, story, owner, accepted)
                }).show()
                story.setPayDialogShown(true)
                updateStoryRecord(story.getId(), payDialogShown = true)
            } else {
                openStory(story, activity, topActivity)
            }
        } else {
            activity.showInterstitialAd()
        }
    }

    /** 解锁对话框的选择回调 */
    private fun onPayDialogResult(
        activity: FragmentActivity,
        story: Story,
        topActivity: Activity?,
        accepted: Boolean
    ) {
        // Accepting the unlock dialog opens the story; declining shows an interstitial with an
        // empty action.
        if (accepted) {
            openStory(story, activity, topActivity)
        } else {
            activity.showInterstitialAd(action = {})
        }
    }

    /** 解锁故事并打开聊天界面 */
    private fun openStory(
        story: Story,
        activity: FragmentActivity,
        topActivity: Activity?,
        logAlternateEvent: Boolean = false
    ) {
        // Unlock type 0 needs a rewarded ad. On success the story becomes type 1 and unlocked, the
        // change is persisted, and the chat entry is added before navigation; on failure a toast
        // appears on topActivity. Any other type unlocks immediately and opens the chat after an
        // interstitial.
        if (story.getUnlockType() == 0) {
            activity.requestAdWithFallback(object : ResultCallback<String> {
                override fun onFailure(data: String) {
                    val owner = topActivity
                    val context: Context = activity
                    ToastHelper.show(
                        owner!!,
                        context.getString(owner.resolveStringResId(TextHelper.decodeText("", "")))
                    )
                }

                override fun onSuccess(data: String) {
                    story.setUnlockType(1)
                    story.setUnlocked(true)
                    updateStoryRecord(story.getId(), 1, true)
                    addChatIfAbsent(story)
                    val context: Context = activity
                    val intent = Intent(activity, MainActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                    // MainActivity and reuses it, so the chat screen opens directly on top of the
                    // main screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(intent)
                    // logAlternateEvent only chooses which decoded event name is logged; it
                    // defaults to false.
                    if (logAlternateEvent) {
                        logEventWithParams(
                            TextHelper.decodeText("", ""),
                            mapOf(TextHelper.decodeText("", "") to story.getId().toString())
                        )
                    } else {
                        logEventWithParams(
                            TextHelper.decodeText("", ""),
                            mapOf(TextHelper.decodeText("", "") to story.getId().toString())
                        )
                    }
                    activity.startActivityWithExtras(
                        StoryMessageActivity::class.java,
                        bundleOf(TextHelper.decodeText("", "") to story.getId())
                    )
                }
            })
            // Returning here keeps the immediate unlock path below from also running.
            return
        }
        logEventWithParams(
            TextHelper.decodeText("", ""),
            mapOf(TextHelper.decodeText("", "") to story.getId().toString())
        )
        story.setUnlocked(true)
        updateStoryRecord(story.getId(), unlocked = true)
        addChatIfAbsent(story)
        // openStoryChat runs as the action passed to the interstitial call.
        showInterstitialAd(activity, true) { openStoryChat(activity, story) }
    }

    /** 回到主页并打开故事聊天界面 */
    private fun openStoryChat(activity: FragmentActivity, story: Story) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        activity.startActivityWithExtras(
            StoryMessageActivity::class.java,
            bundleOf(TextHelper.decodeText("", "") to story.getId())
        )
    }

    /** 主页面切换标签 */
    fun selectTabPublic(
        binding: ActivityMainBinding,
        iconTextItemBinder: IconTextItemBinder,
        activity: FragmentActivity,
        position: Int
    ) {
        // Public entry point that other screens and callbacks use to reach the private selectTab.
        selectTab(binding, iconTextItemBinder, activity, position)
    }

    /** 主页点击标签监听 */
    private fun onTabViewClick(
        binding: ActivityMainBinding,
        iconTextItemBinder: IconTextItemBinder,
        activity: FragmentActivity,
        view: View
    ) {
        // The clicked view is ignored; a click always selects tab 4.
        selectTab(binding, iconTextItemBinder, activity, 4)
    }

    private fun selectTab(
        binding: ActivityMainBinding,
        iconTextItemBinder: IconTextItemBinder,
        activity: FragmentActivity,
        position: Int
    ) {
        // 当前界面与要选择的一致,不进行切换
        if (position == binding.viewPager.getCurrentItem()) {
            // Selecting the page already shown does nothing: no ad, no refresh and no nav update.
            return
        }
        // 查找当前选中的tab
        val tabItems: List<IconTextItem> = iconTextItemBinder.items
        // Stays -1 when no nav item is marked selected.
        var unSelectIndex = -1
        for (i in tabItems.indices) {
            val tabItem = tabItems[i]
            if (tabItem.isSelected()) {
                unSelectIndex = i
                break
            }
        }
        // Example: item 0 selected, item 3 clicked. An interstitial and refreshContent run, item 0
        // is unmarked and 3 is marked, both rows redraw, the pager jumps to 3, and the binding
        // records 3. If the nav already marks the target, nothing changes.
        if (unSelectIndex != position) {
            // 没打开相同的tab
            activity.showInterstitialAd(true)
            // 切换前刷新内容
            refreshContent(activity, binding)
            // 更新上一次的选择状态
            val lastTabItem = iconTextItemBinder.items
                .getOrNull(unSelectIndex)
            // getOrNull tolerates the -1 index and any out-of-range position.
            lastTabItem?.setSelected(false)
            // 更新当前选择的状态
            val newTabItem = iconTextItemBinder.items
                .getOrNull(position)
            newTabItem?.setSelected(true)
            // The -1 case is skipped because there is no previous row to redraw.
            if (unSelectIndex != -1) {
                // 取消选择上一个
                iconTextItemBinder.notifyItemChanged(unSelectIndex)
            }
            // 选择当前tab
            iconTextItemBinder.notifyItemChanged(position)
            // 切换tab,不平滑滚动
            binding.viewPager.setCurrentItem(position, false)
            // 更新绑定的当前tab
            binding.setSelectedIndex(position)
        }
    }

    /** 底部menu 点击监听 */
    private fun onItemClick(
        binding: ActivityMainBinding,
        iconTextItemBinder: IconTextItemBinder,
        activity: FragmentActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The adapter and view are unused; only the clicked position matters.
        selectTab(binding, iconTextItemBinder, activity, position)
    }

    /** 解析Solar结果 */
    private fun onSolarResult(data: String) {
        // Setting the done flag makes later setupMainView calls skip starting the Solar report.
        AppConfig.setSolarDone(true)
        SolarParams.callbackResult = data
        Logger.d(
            TextHelper.decodeText(
                "",
                ""
            ), "solar callback result: $data"
        )
    }

    /** Fragment 返回结果 */
    private fun onFragmentResult(
        activity: FragmentActivity,
        binding: ActivityMainBinding,
        iconTextItemBinder: IconTextItemBinder,
        requestKey: String,
        bundle: Bundle
    ) {
        // An empty result bundle counts as a cancel and returns to the centre tab; any other
        // result reloads the ad and may trigger the daily sign-in.
        if (bundle.isEmpty) {
            // bundle为空则是取消
            selectTabPublic(binding, iconTextItemBinder, activity, 2)
        } else {
            refreshContent(activity, binding)
        }
    }

    /** 更新已保存的故事记录，仅修改非空的字段 */
    fun updateStoryRecord(
        storyId: Int,
        unlockMethod: Int? = null,
        unlocked: Boolean? = null,
        payDialogShown: Boolean? = null,
        popupShown: Boolean? = null,
        time: Long? = null
    ) {
        // Looks up the record by story id. Non-null arguments map to record fields: unlockMethod
        // to type, unlocked to isShow, payDialogShown to isVisible, popupShown to isEnabled, and
        // time to time. For example, openStory's call with (id, 1, true) sets type 1 and isShow
        // true.
        val records = KeyValueStore.getRecords()
        val record = records.firstOrNull {
            it.id == storyId
        }
        if (record != null) {
            if (unlockMethod != null) {
                record.type = unlockMethod
            }
            if (unlocked != null) {
                record.isShow = unlocked
            }
            if (payDialogShown != null) {
                record.isVisible = payDialogShown
            }
            if (popupShown != null) {
                record.isEnabled = popupShown
            }
            if (time != null) {
                record.time = time
            }
        }
        // The list is saved even when no record matched, in which case it is written back
        // unchanged.
        KeyValueStore.saveRecords(records)
    }

    /**
     * 添加一条密友对象到列表（若不存在）。
     */
    fun addChatIfAbsent(
        story: Story
    ) {
        // 读取已有特殊密友列表
        val chats = KeyValueStore.getChatMessages()
        // 检查传入角色是否已存在
        val exists = chats.firstOrNull {
            // Duplicates are avoided by story id; a new entry gets messageType "2", and the list
            // is saved either way.
            it.id == story.getId()
        }
        // 如果不存在该 id，则添加
        if (exists == null) {
            chats.add(
                ChatEntry(
                    story.getId(),
                    story.getName(),
                    messageType = "2"
                )
            )
        }
        // 持久化保存更新后的列表
        KeyValueStore.saveChatMessages(chats)
    }

    fun enterApp(activity: AppCompatActivity) {
        // Guarded by a flag so the install event, carrying the install channel, is logged only
        // once.
        if (!AppConfig.isInstallReported()) {
            logEventWithParams(
                TextHelper.decodeText("", ""),
                mapOf(
                    TextHelper.decodeText(
                        "",
                        ""
                    ) to AppConfig.getInstallChannel()
                )
            )
            AppConfig.setInstallReported(true)
        }
        // Ad event tracking and the session tracker are set up only once, the first time this
        // runs.
        if (!AppConfig.isAdTrackerInitialized()) {
            AdEventSender.init(activity)
            AdEventSender.setUserId(AppConfig.getAdTrackerUserId())
            AppConfig.setAdTrackerInitialized(true)
            AdSessionTracker.start(activity.applicationContext)
        }
        // Finishes every tracked activity except MainActivity instances, then removes them from
        // the tracker's list so only main activities remain in it.
        val activityList = App.instance.activityTracker.activities!!
        for (openActivity in activityList) {
            if (openActivity !is MainActivity) {
                (openActivity as Activity).finish()
            }
        }
        activityList.removeAll { item ->
            item !is MainActivity
        }
    }
}
