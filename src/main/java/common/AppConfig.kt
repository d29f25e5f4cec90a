/*
 * Most getters parse the config afresh from GalleryConfig.configUrl on every call. The exceptions
 * are the daily values, cached in daily until refreshDailyConfig runs again, and the popup delay
 * and ad-tracker flag, which live only in memory. Flags that must survive restarts go through
 * KeyValueStore instead.
 */
package common

import app.gallery.GalleryConfig
import app.gallery.NavigationHelper
import app.network.client.KeyValueStore
import org.json.JSONObject

/**
 * The main screen's settings: daily rewards, the story popup's timing, the attribution key and the
 * one-time start-up reports. Values come from the config document's plain fields (daily: free_count,
 * story_popups, sign_reward, ad_sign_reward; solar_key, default_tab, story_popup, first_popup_seconds,
 * popup_interval_seconds); what the app has already done is kept in KeyValueStore.
 */
object AppConfig {
    private var daily: JSONObject = JSONObject()
    private var storyPopupDelay = -1L

    private fun config(): JSONObject = NavigationHelper.parseJsonObject(GalleryConfig.configUrl)

    /** Takes the day's reward settings from the config, once a day at the first start. */
    fun refreshDailyConfig() {
        // A missing "daily" object falls back to an empty one, so every daily getter then returns
        // 0.
        daily = config().optJSONObject("daily") ?: JSONObject()
    }

    fun getDailyFreeCount(): Int = daily.optInt("free_count")

    fun getStoryPopupCount(): Int = daily.optInt("story_popups")

    fun getSignReward(): Int = daily.optInt("sign_reward")

    fun getAdSignReward(): Int = daily.optInt("ad_sign_reward")

    fun getSolarKey(): String = config().optString("solar_key")

    fun isSolarDone(): Boolean = KeyValueStore.isSolarDone()

    fun setSolarDone(done: Boolean) = KeyValueStore.setSolarDone(done)

    fun getDefaultTab(): Int = config().optInt("default_tab")

    /**
     * The popup counts as disabled when story_popup is 0 or absent, since optInt gives 0 for a
     * missing key.
     */
    fun isStoryPopupDisabled(): Boolean = config().optInt("story_popup") == 0

    /** Milliseconds until the next story popup; -1 before the first one is planned. */
    fun getStoryPopupDelay(): Long = storyPopupDelay

    fun setStoryPopupDelay(delay: Long) {
        storyPopupDelay = delay
    }

    fun getFirstPopupSeconds(): Int = config().optInt("first_popup_seconds")

    fun getPopupIntervalSeconds(): Int = config().optInt("popup_interval_seconds")

    /** The stories with what the user did with each (from the stored records). */
    fun getStories(): List<Story> {
        // The records are loaded once and then matched to each story by role id.
        val records = KeyValueStore.getRecords()
        // A story is unlocked when its roleUnlockControl is 1 or its record's isShow is true.
        // popupShown comes from the record's isEnabled, payDialogShown from isVisible, and a story
        // with no record gets false flags and unlock type 0.
        return GalleryConfig.storyList.map { bean ->
            val record = records.firstOrNull { it.id == bean.roleId }
            Story(
                bean,
                bean.roleUnlockControl == 1 || record?.isShow == true,
                record?.isEnabled == true,
                record?.isVisible == true,
                record?.type ?: 0
            )
        }
    }

    fun isInstallReported(): Boolean = KeyValueStore.isInstallReported()

    fun setInstallReported(reported: Boolean) = KeyValueStore.setInstallReported(reported)

    fun getInstallChannel(): String = app.gallery.ConfigStore.getChannel()

    fun isAdTrackerInitialized(): Boolean = adTrackerInitialized

    fun setAdTrackerInitialized(initialized: Boolean) {
        adTrackerInitialized = initialized
    }

    /**
     * Held only in memory, so it is false again on each process start, unlike the KeyValueStore
     * flags.
     */
    private var adTrackerInitialized = false

    fun getAdTrackerUserId(): String = app.gallery.ConfigStore.getApplicationId()
}
