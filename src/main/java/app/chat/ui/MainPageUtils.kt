package app.chat.ui

import app.adapter.IconTextItemBinder
import ads.mediation.RewardedAdProvider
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
import app.gallery.IconTextItem as TabItem
import app.gallery.TextHelper
import app.gallery.NavigationHelper.getDrawableResId
import app.gallery.NavigationHelper.getNavigationBarHeight
import app.gallery.NavigationHelper.getStatusBarHeight
import app.gallery.NavigationHelper.resolveStringResId as getStringResId
import app.gallery.NavigationHelper.getLayoutResId as lookupResource
import app.gallery.NavigationHelper.setDebouncedClickListener as setOnSingleClickListener
import app.gallery.NavigationHelper.showInterstitialAd as showFullScreenAd
import app.gallery.NavigationHelper.showInterstitialAd as showInterstitial
import app.gallery.NavigationHelper.requestAdWithFallback as showRewardedAd
import app.gallery.NavigationHelper.startActivityWithExtras
import app.gallery.NavigationHelper.logEventWithParams as trackEvent
import app.gallery.NavigationHelper.logEventWithParams as trackEventWithParams
import databinding.ActivityMainBinding
import app.album.SettingsFragment as FifthTabFragment
import app.album.ProductListFragment as FirstTabFragment
import app.album.MessageListFragment as FourthTabFragment
import app.album.AlbumFragment as SecondTabFragment
import app.album.ProductListFragment as ThirdTabFragment
import app.network.client.KeyValueStore
import app.network.client.ToastHelper as ToastUtils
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
import AdLogger.Logger as LogUtils
import androidx.viewpager2.adapter.FragmentStateAdapter as BasePagerAdapter
import report.ReportQueue
import state.MainTabState
import app.tracker.AdEventSender
import tracking.AdSessionTracker

object MainPageUtils {
    /**
     * 判断两个时间戳是否是同一天
     */
    fun isSameDay(time1: Long, time2: Long = System.currentTimeMillis()): Boolean {
        val date1 = Instant.ofEpochMilli(time1).atZone(ZoneId.systemDefault()).toLocalDate()
        val date2 = Instant.ofEpochMilli(time2).atZone(ZoneId.systemDefault()).toLocalDate()
        return date1 == date2
    }

    fun reloadData(activity: FragmentActivity) {
        RewardedAdProvider.getInstance().recycleShownAd()
    }

    fun refreshContent(
        activity: FragmentActivity,
        binding: ActivityMainBinding
    ) {
        binding.adContainer.removeAllViews()
        RewardedAdProvider.getInstance().showAd(
            binding.adContainer, activity.lookupResource(
                TextHelper.decodeText("", "")
            ), object : ResultCallback<String> {
                override fun onFailure(data: String) {}

                override fun onSuccess(data: String) {}
            }, object : ResultCallback<String> {
                override fun onFailure(data: String) {}

                override fun onSuccess(data: String) {}
            })
        var bDialog: Dialog? = null
        // 赠钻签到
        if (!isSameDay(
                KeyValueStore.getLastSignTime()
            )
        ) {
            val funConfig = AppConfig
            funConfig.refreshDailyConfig()
            KeyValueStore.setDailyFreeCount(funConfig.getDailyFreeCount())
            KeyValueStore.setStoryPopupRemaining(funConfig.getStoryPopupCount())
            KeyValueStore.setTodayUsedCount(0)
            KeyValueStore.setTodayRewardCount(0)
            TextHelper.decodeText("", "").trackEvent()
            val dialog = SignDialog(activity, 1, funConfig.getSignReward()) { signSuccess, signAdError ->
                signDialogResult(activity, bDialog, signSuccess, signAdError)
            }
            bDialog = dialog
            dialog.show()
            // 记录时间
            KeyValueStore.setLastSignTime(System.currentTimeMillis())
        }
    }

    private fun signDialogResult(
        activity: FragmentActivity,
        bDialog: Dialog?,
        signSuccess: Boolean,
        signAdError: Boolean
    ) {
        if (signSuccess) {
            activity.showRewardedAd(object : ResultCallback<String> {
                override fun onFailure(data: String) {}

                override fun onSuccess(data: String) {
                    TextHelper.decodeText("", "").trackEvent()
                    KeyValueStore.setDiamonds(
                        KeyValueStore.getDiamonds() + AppConfig.getSignReward()
                    )
                    (bDialog as SignDialog?)?.dismiss()
                    TextHelper.decodeText("", "").trackEvent()
                    val signDialog =
                        SignDialog(activity, 3, AppConfig.getSignReward())
                    signDialog.show()
                }
            })
        } else {
            activity.showInterstitial(action = {
                signRewardResult(
                    signAdError,
                    activity
                )
            })
        }
    }


    private fun signRewardResult(
        signSuccess: Boolean,
        activity: FragmentActivity
    ) {
        if (signSuccess) {
            TextHelper.decodeText("", "").trackEvent()
            val reward = AppConfig.getAdSignReward()
            KeyValueStore.setDiamonds(
                KeyValueStore.getDiamonds() + reward
            )
            TextHelper.decodeText("", "").trackEvent()
            val signDialog = SignDialog(activity, 3, reward) { shouldRewardAd, signAdError ->
                onRewardSignDialogResult(activity, shouldRewardAd, signAdError)
            }
            signDialog.show()
        }
    }

    private fun onRewardSignDialogResult(
        activity: FragmentActivity,
        shouldRewardAd: Boolean,
        signAdError: Boolean
    ) {
        activity.showInterstitial()
    }

    fun setupMainView(
        activity: FragmentActivity,
        binding: ActivityMainBinding,
        activityLauncher: ActivityResultLauncher<String>
    ) {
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
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
        val config = AppConfig
        if (!config.isSolarDone()) {
            val solarKey = config.getSolarKey()
            LogUtils.d(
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
                ReportQueue.getInstance().start(
                    activity,
                    config.getSolarKey(),
                    SolarParams.getAccountId(),
                    SolarParams.getSecret()
                ) { data: String ->
                    // Solar回调
                    onSolarResult(data)
                }
            } else {
                LogUtils.w(
                    TextHelper.decodeText("", ""),
                    TextHelper.decodeText("", "")
                )
            }
        }
        // 监听返回事件
        activity.onBackPressedDispatcher.addCallback(
            activity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    TextHelper.decodeText("", "").trackEvent()
                    val dialog =
                        CustomDialog(activity, 2, onConfirm = { confirmed ->
                            // 点击退出按钮回调
                            if (confirmed) {
                                System.exit(0)
                                throw RuntimeException(TextHelper.decodeText("", ""))
                            } else {
                                activity.showInterstitial(action = {})
                            }
                        }, onClose = {
                        })
                    dialog.show()
                }
            })
        val fragmentList: MutableList<Fragment> = ArrayList()
        fragmentList.add(FirstTabFragment())
        fragmentList.add(SecondTabFragment())
        fragmentList.add(ThirdTabFragment())
        fragmentList.add(FourthTabFragment())
        fragmentList.add(FifthTabFragment())

        val iconTextItemBinder = IconTextItemBinder()
        val viewPager = binding.viewPager
        // Set the adapter
        viewPager.adapter = object : BasePagerAdapter(activity) {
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
        val iconTextList: MutableList<TabItem> = ArrayList()
        var unSelectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        var selectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        var code = activity.getString(
            activity.getStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            TabItem(
                unSelectPic, selectPic, code, true
            )
        )
        unSelectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        code = activity.getString(
            activity.getStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            TabItem(
                unSelectPic, selectPic, code, false
            )
        )
        unSelectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        code = ""
        iconTextList.add(
            TabItem(
                unSelectPic, selectPic, code, false
            )
        )
        unSelectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        code = activity.getString(
            activity.getStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            TabItem(
                unSelectPic, selectPic, code, false
            )
        )
        unSelectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        selectPic = activity.getDrawableResId(TextHelper.decodeText("", ""))
        code = activity.getString(
            activity.getStringResId(
                TextHelper.decodeText("", "")
            )
        )
        iconTextList.add(
            TabItem(
                unSelectPic, selectPic, code, false
            )
        )
        recyclerView.layoutManager = GridLayoutManager(activity, 5)
        iconTextItemBinder.animationEnable = false
        iconTextItemBinder.setHasStableIds(true)
        // 点击底部导航的回调
        iconTextItemBinder.setOnItemClickListener { adapter, view, position ->
            onItemClick(binding, iconTextItemBinder, activity, adapter, view, position)
        }
        iconTextItemBinder.submitList(iconTextList)
        recyclerView.adapter = iconTextItemBinder

        // 设置tab点击
        val imageView = binding.tabButton
        imageView.setOnSingleClickListener { v ->
            onTabViewClick(binding, iconTextItemBinder, activity, v)
        }
        if (KeyValueStore.shouldOpenLastTab()) {
            selectTabPublic(binding, iconTextItemBinder, activity, 4)
            // 取消标记
            KeyValueStore.setOpenLastTab(false)
        }
        val selectedIndex = config.getDefaultTab()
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
        var elapsed = 0L
        var storyDialog: StoryDialog? = null
        // 每 250ms 轮询一次，到时间后弹出故事对话框
        activity.lifecycleScope.launch(Dispatchers.Default) {
            while (isActive) {
                delay(250L)
                val storyConfig = AppConfig
                if (KeyValueStore.getStoryPopupRemaining() == 0) {
                    cancel()
                }
                if (App.instance.inForeground && !storyConfig.isStoryPopupDisabled()) {
                    val shownDialog = storyDialog
                    if (shownDialog == null || !shownDialog.isShowing) {
                        if (storyConfig.getStoryPopupDelay() == -1L) {
                            storyConfig.setStoryPopupDelay(storyConfig.getFirstPopupSeconds() * 1000L)
                        }
                        elapsed += 250L
                        if (elapsed >= storyConfig.getStoryPopupDelay()) {
                            val topActivity = App.instance.activityTracker.currentActivity
                            if (!topActivity.isFinishing && !topActivity.isDestroyed) {
                                val stories =
                                    storyConfig.getStories()
                                val story = stories.firstOrNull {
                                    !it.isUnlocked() && !it.isPopupShown()
                                }
                                // 没有可弹出的故事则停止轮询
                                if (story == null) {
                                    cancel()
                                }
                                withContext(Dispatchers.Main) {
                                    val eventName = TextHelper.decodeText("", "")
                                    val paramKey = TextHelper.decodeText("", "")
                                    trackEventWithParams(
                                        eventName,
                                        mapOf(paramKey to story?.getId().toString())
                                    )
                                    val dialog = StoryDialog(topActivity!!, story!!.bean) { confirmed ->
                                        onStoryDialogResult(story, topActivity, activity, confirmed)
                                    }
                                    storyDialog = dialog
                                    dialog.show()
                                    updateStoryRecord(story.getId(), popupShown = true)
                                }
                                KeyValueStore.setStoryPopupRemaining(KeyValueStore.getStoryPopupRemaining() - 1)
                                elapsed = 0
                                storyConfig.setStoryPopupDelay(storyConfig.getPopupIntervalSeconds() * 1000L)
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
        if (confirmed) {
            if (!story.isPayDialogShown()) {
                val owner = topActivity!!
                val unlockType = story.getUnlockType()
                CustomDialog(owner, 3, unlockType, onClose = { accepted ->
                    onPayDialogResult(activity, story, owner, accepted)
                }).show()
                story.setPayDialogShown(true)
                updateStoryRecord(story.getId(), payDialogShown = true)
            } else {
                openStory(story, activity, topActivity)
            }
        } else {
            activity.showInterstitial()
        }
    }

    /** 解锁对话框的选择回调 */
    private fun onPayDialogResult(
        activity: FragmentActivity,
        story: Story,
        topActivity: Activity?,
        accepted: Boolean
    ) {
        if (accepted) {
            openStory(story, activity, topActivity)
        } else {
            activity.showInterstitial(action = {})
        }
    }

    /** 解锁故事并打开聊天界面 */
    private fun openStory(
        story: Story,
        activity: FragmentActivity,
        topActivity: Activity?,
        logAlternateEvent: Boolean = false
    ) {
        if (story.getUnlockType() == 0) {
            activity.showRewardedAd(object : ResultCallback<String> {
                override fun onFailure(data: String) {
                    val owner = topActivity
                    val context: Context = activity
                    ToastUtils.show(
                        owner!!,
                        context.getString(owner.getStringResId(TextHelper.decodeText("", "")))
                    )
                }

                override fun onSuccess(data: String) {
                    story.setUnlockType(1)
                    story.setUnlocked(true)
                    updateStoryRecord(story.getId(), 1, true)
                    addOrUpdateItem(story)
                    val context: Context = activity
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.addFlags(603979776)
                    context.startActivity(intent)
                    if (logAlternateEvent) {
                        trackEventWithParams(
                            TextHelper.decodeText("", ""),
                            mapOf(TextHelper.decodeText("", "") to story.getId().toString())
                        )
                    } else {
                        trackEventWithParams(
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
            return
        }
        trackEventWithParams(
            TextHelper.decodeText("", ""),
            mapOf(TextHelper.decodeText("", "") to story.getId().toString())
        )
        story.setUnlocked(true)
        updateStoryRecord(story.getId(), unlocked = true)
        addOrUpdateItem(story)
        showFullScreenAd(activity, true) { openStoryChat(activity, story) }
    }

    /** 回到主页并打开故事聊天界面 */
    private fun openStoryChat(activity: FragmentActivity, story: Story) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(603979776)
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
        selectTab(binding, iconTextItemBinder, activity, position)
    }

    /** 主页点击标签监听 */
    private fun onTabViewClick(
        binding: ActivityMainBinding,
        iconTextItemBinder: IconTextItemBinder,
        activity: FragmentActivity,
        v: View
    ) {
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
            return
        }
        // 查找当前选中的tab
        val iconTextItem: List<TabItem> = iconTextItemBinder.items
        var unSelectIndex = -1
        for (i in iconTextItem.indices) {
            val itemBind = iconTextItem[i]
            if (itemBind.isSelected()) {
                unSelectIndex = i
                break
            }
        }
        if (unSelectIndex != position) {
            // 没打开相同的tab
            activity.showInterstitial(true)
            // 切换前刷新内容
            refreshContent(activity, binding)
            // 更新上一次的选择状态
            val lastFadeIconItemBind = iconTextItemBinder.items
                .getOrNull(unSelectIndex)
            lastFadeIconItemBind?.setSelected(false)
            // 更新当前选择的状态
            val fadeIconItemBind = iconTextItemBinder.items
                .getOrNull(position)
            fadeIconItemBind?.setSelected(true)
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
        v: View,
        position: Int
    ) {
        selectTab(binding, iconTextItemBinder, activity, position)
    }

    /** 解析Solar结果 */
    private fun onSolarResult(data: String) {
        AppConfig.setSolarDone(true)
        SolarParams.callbackResult = data
        LogUtils.d(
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
        KeyValueStore.saveRecords(records)
    }

    /**
     * 添加一条密友对象到列表（若不存在）。
     */
    fun addOrUpdateItem(
        ll: Story
    ) {
        // 读取已有特殊密友列表
        val specialFriendList = KeyValueStore.getChatMessages()
        // 检查传入角色是否已存在
        val exists = specialFriendList.firstOrNull {
            it.id == ll.getId()
        }
        // 如果不存在该 id，则添加
        if (exists == null) {
            specialFriendList.add(
                ChatEntry(
                    ll.getId(),
                    ll.getName(),
                    messageType = "2"
                )
            )
        }
        // 持久化保存更新后的列表
        KeyValueStore.saveChatMessages(specialFriendList)
    }

    fun enterApp(activity: AppCompatActivity) {
        val funConfig = AppConfig
        if (!funConfig.isInstallReported()) {
            trackEventWithParams(
                TextHelper.decodeText("", ""),
                mapOf(
                    TextHelper.decodeText(
                        "",
                        ""
                    ) to funConfig.getInstallChannel()
                )
            )
            funConfig.setInstallReported(true)
        }
        if (!funConfig.isAdTrackerInitialized()) {
            AdEventSender.init(activity)
            AdEventSender.setUserId(funConfig.getAdTrackerUserId())
            funConfig.setAdTrackerInitialized(true)
            AdSessionTracker.start(activity.applicationContext)
        }
        val activityList = App.instance.activityTracker.activities!!
        for (mActivity in activityList) {
            if (mActivity !is MainActivity) {
                (mActivity as Activity).finish()
            }
        }
        activityList.removeAll { item ->
            item !is MainActivity
        }
    }
}
