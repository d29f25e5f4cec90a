/*
 * Holds the gallery's shared runtime flags and three JSON documents: listUrl for settings,
 * detailUrl for roles and image locations, and configUrl for config, languages and titles. The
 * accessors re-parse those strings on every call and cache nothing, so they always reflect the
 * current string. Assigning detailUrl rebuilds every cached list and writes role descriptions and
 * replies to KeyValueStore. The list getters merge per-item unlock state with KeyValueStore on
 * each read. The rebuild also reads settings from listUrl, so a later change to listUrl reaches
 * the cached lists only when detailUrl is assigned again.
 */
package app.gallery

import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.network.client.KeyValueStore

object GalleryConfig {

    /**
     * None of the flags and timestamps from here down to watermarked is read inside this object;
     * they are shared state for other code.
     */
    var isLocked = false
    var autoPlay = false
    var showCover = false
    var expireTime: Long = 0
    /** Whether a full-screen ad is up (the app-open ad then waits). */
    var isFullScreenAdShowing = false
    var lastInterstitialTime: Long = 0
    var contentLocked = false
    var watermarked = false

    /**
     * Read here only by isCoverUrlSet.
     */
    var coverUrl = ""
    var configUrl = ""
    /**
     * Only this object can replace the list reference, but callers can still change the list's
     * contents.
     */
    var thumbItems: MutableList<Any> = ArrayList()
        private set
    /**
     * Settings JSON; getSettings and getCoverObject read their objects from this string.
     */
    var listUrl = ""

    // Setting new resource JSON rebuilds every cached list from it
    var detailUrl: String = ""
        /**
         * Declared so Java callers of the setter see the checked JSONException that the rebuild
         * can raise.
         */
        @Throws(JSONException::class)
        set(value) {
            // The field is stored first because every loader below re-reads detailUrl and must see
            // the new value.
            field = value
            cardItems.clear()
            cardItems.addAll(loadRoles())
            imageItems.clear()
            imageItems.addAll(loadSpecialRoles())
            // The page map is built from cardItems, so it has to come after cardItems is refilled;
            // in the other order it would describe the previous cards.
            pageMap.clear()
            pageMap.putAll(buildPageMap())
            pageGroups.clear()
            pageGroups.addAll(loadPageGroups())
            storyItems.clear()
            storyItems.addAll(loadStories())
            groupItems.clear()
            groupItems.addAll(buildImageListPublic())
            // Each store write happens only when its array exists, so an absent key leaves
            // KeyValueStore untouched.
            val roles = getRoleArray()
            if (roles != null) {
                KeyValueStore.saveRoleDescriptions(roles)
            }
            val extra = getExtraArray()
            if (extra != null) {
                KeyValueStore.saveHelloReplies(extra)
            }
            // The return value is dropped; the call is made so that the stored start page is set
            // up the first time resources arrive.
            getStartPage()
        }

    /**
     * Each read syncs unlock state both ways. A card already at state 1 has its id recorded in
     * KeyValueStore. Any other card takes 1 if its id was recorded before, else 0. So an unlock,
     * once recorded, holds across rebuilds.
     */
    val cardItems: MutableList<RoleItem> = ArrayList()
        get() {
            for (item in field) {
                if (item.getUnlockState() == 1) {
                    KeyValueStore.addName(item.getRoleId().toString())
                    continue
                }
                // Example: role 7 at state 0, with "7" already in the store, comes back at state
                // 1; role 8, absent from the store, stays at 0.
                item.setUnlockState(if (KeyValueStore.containsName(item.getRoleId().toString())) 1 else 0)
            }
            return field
        }

    /**
     * Has no syncing getter, so its items keep whatever unlock state buildRole gave them.
     */
    val imageItems: MutableList<RoleItem> = ArrayList()

    /**
     * Same two-way sync as cardItems, but keyed by each item's image URL rather than a role id.
     */
    val pageGroups: MutableList<PageGroup> = ArrayList()
        get() {
            for (group in field) {
                for (item in group.items) {
                    if (item.isLock == 1) {
                        KeyValueStore.addName(item.image)
                        continue
                    }
                    item.isLock = if (KeyValueStore.containsName(item.image)) 1 else 0
                }
            }
            return field
        }

    /**
     * Each read pairs every story with a stored record matched by role id, creates a record for
     * any story that has none, and saves the full record list back.
     */
    val storyItems: MutableList<StoryBean> = ArrayList()
        get() {
            val items = field
            val records = KeyValueStore.getRecords()
            items.forEach { item ->
                val record = records.firstOrNull { it.id == item.roleId }
                if (record == null) {
                    // A new record is only added here; the story keeps its built values until a
                    // later read finds the record.
                    records.add(StoryRecord(item.roleId))
                } else {
                    // A story counts as unlocked if its record already says so or its hot-tag flag
                    // is on. Marking record.type as 1 keeps it unlocked from then on.
                    if (record.type == 1 || item.hotTagEnabled == 1) {
                        item.roleUnlockControl = 1
                        record.type = 1
                    }
                    item.chatted = record.isShow
                    // Outside card mode every story is clickable; in card mode the record's
                    // visibility decides.
                    item.isClick = !isCardMode() || record.isVisible
                    item.isGuideShow = record.isEnabled
                    item.guideMessage = record.guideMessage
                }
            }
            // Saved on every read, including reads where no record changed.
            KeyValueStore.saveRecords(records)
            return items
        }

    /**
     * LinkedHashMap keeps the keys in card order, the order buildPageMap associates them in.
     */
    val pageMap: MutableMap<Int, List<Gallery>> = LinkedHashMap()
        get() {
            for (entry in field) {
                for (item in entry.value) {
                    if (item.isLock == 1) {
                        KeyValueStore.addName(item.image)
                        continue
                    }
                    item.isLock = if (KeyValueStore.containsName(item.image)) 1 else 0
                }
            }
            return field
        }

    val groupItems: MutableList<CommonImage> = ArrayList()
        get() {
            for (item in field) {
                // This getter only reads the store and never adds names to it, unlike the other
                // list getters.
                item.isUnlock = KeyValueStore.containsName(item.image)
            }
            return field
        }

    var currentPage = -1
    var coverIndex = -1
    var lastLoad: Long = -1

    /**
     * Album folder from detailUrl, used for the 1001-numbered images.
     */
    private fun getAlbumDir(): String? {
        return NavigationHelper.parseJsonObject(detailUrl).optJSONObject(TextHelper.decodeText("", ""))
            ?.optString(TextHelper.decodeText("", ""))
    }

    private fun loadSpecialRoles(): List<RoleItem> {
        val items = getRoleArray()
        if (items != null) {
            return (0 until items.length()).mapNotNull { index ->
                val obj = items.optJSONObject(index)
                // Only type 3 is kept. A missing type counts as 1, so such entries are left out
                // here and go to loadRoles instead.
                if (obj.optInt(TextHelper.decodeText("", ""), 1) != 3) {
                    null
                } else {
                    buildRole(obj)
                }
            }.toMutableList()
        }
        return ArrayList()
    }

    private fun getPageDir(): String? {
        return NavigationHelper.parseJsonObject(detailUrl).optJSONObject(TextHelper.decodeText("", ""))
            ?.optString(TextHelper.decodeText("", ""))
    }

    private fun getImageUrls(item: RoleItem): List<String> {
        // Each name in the separated list becomes base/dir/name.jpg, in the listed order.
        return item.getImageNames().split(TextHelper.decodeText("", "")).map {
            "${getBaseUrl()}/${item.getDir()}/$it.jpg"
        }
    }

    private fun loadStories(): List<StoryBean> {
        val items = getRoleArray()
        if (items != null) {
            return (0 until items.length()).mapNotNull { index ->
                val obj = items.optJSONObject(index)
                // Kept only when the first field is present and not 1, and the second is present
                // and not 0; an entry lacking either key is dropped.
                if (obj.optInt(TextHelper.decodeText("", ""), 1) != 1 && obj.optInt(TextHelper.decodeText("", ""), 0) != 0) {
                    val id = obj.optInt(TextHelper.decodeText("", ""))
                    val avatar = obj.optString(TextHelper.decodeText("", ""))
                    val value = obj.optInt(TextHelper.decodeText("", ""))
                    val name = obj.optInt(TextHelper.decodeText("", ""))
                    val dir = obj.optString(TextHelper.decodeText("", ""))
                    StoryBean(id, avatar, dir, value, name).apply {
                        // Head is roleId_0.png and cover is roleId_1.jpg; the thumbnail is the
                        // cover with a 70 percent resize parameter.
                        head = "${getBaseUrl()}/${imgDir}/${roleId}_0.png"
                        cover = "${getBaseUrl()}/${imgDir}/${roleId}_1.jpg"
                        coverTm = "${getBaseUrl()}/${imgDir}/${roleId}_1.jpg?image_process=resize,p_70"
                        resourcePath = "${getBaseUrl()}/${imgDir}/${roleId}"
                    }
                } else {
                    null
                }
            }.toMutableList()
        }
        return ArrayList()
    }

    // Page images are numbered from 2001 and grouped ten per page
    private fun loadPageGroups(): List<PageGroup> {
        val settings = getSettings()
        if (settings != null) {
            val count = settings.optInt(TextHelper.decodeText("", ""))
            val groups = ArrayList<PageGroup>()
            val page = ArrayList<Gallery>()
            // Ids listed here start unlocked (value 1); any other id gets 0.
            val unlockedArray = getSettings()?.optJSONArray(TextHelper.decodeText("", ""))
            val unlocked: List<Int> = if (unlockedArray != null) {
                (0 until unlockedArray.length()).map { unlockedArray.optInt(it) }
            } else {
                ArrayList()
            }
            for (i in 0 until count) {
                // A page is flushed when it is full, just before the eleventh item goes in.
                // Example: count 25 gives ids 2001–2025 in groups of 10, 10 and 5; count 0 gives
                // an empty list.
                if (page.size == 10) {
                    groups.add(PageGroup(page.toMutableList()))
                    page.clear()
                }
                val id = i + 2001
                page.add(
                    Gallery(
                        id,
                        "${getBaseUrl()}/${getPageDir()}/$id.jpg",
                        "${getBaseUrl()}/${getPageDir()}/$id.jpg?image_process=resize,p_20",
                        if (unlocked.contains(id)) 1 else 0,
                        tagPhotoShowAd = getUnlockPrice()
                    )
                )
            }
            // Adds the last partial or full page; with count 20 the second group of ten is added
            // here.
            if (page.isNotEmpty())
                groups.add(PageGroup(page.toMutableList()))
            return groups
        }
        return ArrayList()
    }

    private fun loadRoles(): List<RoleItem> {
        val items = getRoleArray()
        if (items != null) {
            val list = (0 until items.length()).mapNotNull { index ->
                val obj = items.optJSONObject(index)
                // Type 1, or a missing type, marks an ordinary card.
                if (obj.optInt(TextHelper.decodeText("", ""), 1) != 1) {
                    null
                } else {
                    buildRole(obj)
                }
            }.toMutableList()
            // Placeholder entry of type 2 goes to the second position
            if (getAdSlotMode() == 1 && list.size > 1) {
                // Example: cards [A, B, C] become [A, placeholder, B, C]; a single card gets no
                // placeholder.
                list.add(1, RoleItem(type = 2))
            }
            return list
        }
        return ArrayList()
    }

    /**
     * Builds a card from one role entry, then derives its head, cover, 20 percent thumbnail and
     * background URLs from the base URL, its folder and its id.
     */
    private fun buildRole(obj: JSONObject): RoleItem {
        val id = obj.optInt(TextHelper.decodeText("", ""))
        val name = obj.optString(TextHelper.decodeText("", ""))
        val sort = obj.optInt(TextHelper.decodeText("", ""))
        val dir = obj.optString(TextHelper.decodeText("", ""))
        val freeCount = obj.optInt(TextHelper.decodeText("", ""))
        val total = obj.optInt(TextHelper.decodeText("", ""))
        val images = obj.optString(TextHelper.decodeText("", ""))
        val intro = obj.optString(TextHelper.decodeText("", ""))
        return RoleItem(id, name, sort, dir, intro, freeCount, total, images).apply {
            setHead("${getBaseUrl()}/${getDir()}/${getRoleId()}_0.png")
            setCover("${getBaseUrl()}/${getDir()}/${getRoleId()}_1.jpg")
            setThumbnail("${getBaseUrl()}/${getDir()}/${getRoleId()}_1.jpg?image_process=resize,p_20")
            setBackground("${getBaseUrl()}/${getDir()}/${getRoleId()}_bg.jpg")
        }
    }

    fun isCoverEnabled(): Boolean {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")
    }

    fun getCoverUrlText(): String {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")).orEmpty()
    }

    fun getDetailText(): String {
        return getSettings()?.optString(TextHelper.decodeText("", "")).orEmpty()
    }

    /**
     * The fallback of 5 applies only when the settings object is missing; a missing key inside
     * settings gives optInt's 0. The getters below that use ?: behave the same way.
     */
    fun getPageCount(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 5
    }

    /**
     * Returns null when listUrl has no such object, which is what triggers the ?: fallbacks in the
     * getters.
     */
    fun getSettings(): JSONObject? {
        return NavigationHelper.parseJsonObject(listUrl).optJSONObject(TextHelper.decodeText("", ""))
    }

    /**
     * Album images are numbered from 1001. Example: count 3 gives 1001.jpg to 1003.jpg, each
     * paired with a 20 percent resize URL.
     */
    fun buildImageListPublic(): List<CommonImage> {
        val info = NavigationHelper.parseJsonObject(detailUrl).optJSONObject(TextHelper.decodeText("", ""))
        if (info != null) {
            val count = info.optInt(TextHelper.decodeText("", ""))
            val result = ArrayList<CommonImage>(count)
            for (i in 0 until count) {
                val id = i + 1001
                result.add(
                    CommonImage(
                        "${getBaseUrl()}/${getAlbumDir()}/$id.jpg",
                        "${getBaseUrl()}/${getAlbumDir()}/$id.jpg?image_process=resize,p_20"
                    )
                )
            }
            return result
        }
        return ArrayList()
    }

    fun getCoverTitle(): String {
        return NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))
    }

    fun getConfigInt(): Int {
        return NavigationHelper.parseJsonObject(configUrl).optInt(TextHelper.decodeText("", ""))
    }

    fun getMaxPages(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 120
    }

    fun getButtonText(): String {
        return getSettings()?.optString(TextHelper.decodeText("", "")).orEmpty()
    }

    fun getListArray(): JSONArray? {
        return NavigationHelper.parseJsonObject(detailUrl).optJSONArray(TextHelper.decodeText("", ""))
    }

    /**
     * The setting is read as a string (with its own default) and converted; text that is not a
     * whole number makes toInt throw NumberFormatException.
     */
    fun getPageSize(): Int {
        return getSettings()?.optString(
            TextHelper.decodeText("", ""),
            TextHelper.decodeText("", "")
        )?.toInt() ?: 0
    }

    fun getAutoPlayText(): String {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")).orEmpty()
    }

    fun isPreviewEnabled(): Boolean {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")
    }

    /**
     * Both bounds are inclusive. Example: 3 and 5 give 3, 4 or 5; if min is at least max, min
     * comes back unchanged. The three other pick methods below work the same way.
     */
    fun pickRandomPage(): Int {
        val min = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 3
        val max = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 5
        return if (min >= max) min else Random.nextInt(min, max + 1)
    }

    fun getDefaultCount(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 10
    }

    fun isDetailLocked(): Boolean {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")
    }

    fun getLinkUrl(): String {
        return NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))
    }

    /**
     * Decides story clickability in the storyItems getter.
     */
    fun isCardMode(): Boolean {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) == 1
    }

    fun pickPageNumber(): Int {
        val min = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0
        val max = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0
        return if (min >= max) min else Random.nextInt(min, max + 1)
    }

    /**
     * Uses the first entry whose language field equals the stored language code, then returns one
     * of its three fields by step 0, 1 or 2. No list, no matching entry or any other step gives an
     * empty string.
     */
    fun getPageUrl(step: Int): String {
        val items = getListArray() ?: return ""
        val obj = (0 until items.length()).asSequence()
            .map { items.optJSONObject(it) }
            .firstOrNull { it.optString(TextHelper.decodeText("", "")) == KeyValueStore.getLanguageCode() }
            ?: return ""
        return when (step) {
            0 -> obj.optString(TextHelper.decodeText("", ""))
            1 -> obj.optString(TextHelper.decodeText("", ""))
            2 -> obj.optString(TextHelper.decodeText("", ""))
            else -> ""
        }
    }

    fun getConfigObject(): JSONObject? {
        return NavigationHelper.parseJsonObject(configUrl).optJSONObject(TextHelper.decodeText("", ""))
    }

    fun getRoleArray(): JSONArray? {
        return NavigationHelper.parseJsonObject(detailUrl).optJSONArray(TextHelper.decodeText("", ""))
    }

    fun getExtraArray(): JSONArray? {
        return NavigationHelper.parseJsonObject(detailUrl).optJSONArray(TextHelper.decodeText("", ""))
    }

    /**
     * Every call also writes the count to KeyValueStore, so reading it has a side effect.
     */
    fun getFreeCount(): Int {
        val count = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0
        KeyValueStore.setFreeCount(count)
        return count
    }

    fun getRetryCount(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 30
    }

    fun getCacheLimit(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0
    }

    fun getCoverSubtitle(): String {
        return NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))
    }

    fun getAdSlotMode(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0
    }

    /**
     * Maps each card's role id to its images. If two cards share an id, associate keeps the later
     * card's list.
     */
    fun buildPageMap(): Map<Int, List<Gallery>> {
        return cardItems.associate { item ->
            item.getRoleId() to getImageUrls(item).mapIndexed { index, url ->
                Gallery(
                    image = url,
                    imageTm = "$url?image_process=resize,p_20",
                    isLock = if (index + 1 <= item.getFreeCount()) 1 else 0,
                    tagPhotoShowAd = getUnlockPrice()
                )
            }.toMutableList()
        }.toMutableMap()
    }

    fun isGuideMode(): Boolean {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) == 1
    }

    fun isDetailEnabled(): Boolean {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")
    }

    fun getNameById(id: Int): String {
        return KeyValueStore.getNameById(id)
    }

    fun getPageLimitValue(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 5
    }

    // The stored start page is initialised once from the settings
    fun getStartPage(): Int {
        // Example: a setting of 4 makes the first call store 5 and return 4; every later call
        // returns the stored 5.
        if (KeyValueStore.getCurrentIndex() == -1) {
            val value = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0
            KeyValueStore.setCurrentIndex(value + 1)
            return value
        }
        return KeyValueStore.getCurrentIndex()
    }

    fun getColumnCount(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 4
    }

    fun isGuideEnabled(): Boolean {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")
    }

    fun getBatchSize(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 20
    }

    fun getPreviewUrl(): String {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")).orEmpty()
    }

    fun getCoverSource(): String {
        return NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))
    }

    fun getUnlockPrice(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0
    }

    fun isChatEnabled(): Boolean {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) == 1
    }

    fun getCoverLink(): String {
        return NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))
    }

    fun getMaxCards(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 90
    }

    fun getPreviewText(): String {
        return getConfigObject()?.optString(TextHelper.decodeText("", "")).orEmpty()
    }

    fun pickRandomCount(): Int {
        val min = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 1
        val max = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 2
        return if (min >= max) min else Random.nextInt(min, max + 1)
    }

    fun isShareEnabled(): Boolean {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) == 1
    }

    fun isVideoEnabled(): Boolean {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) == 1
    }

    fun getMaxPreview(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 50
    }

    fun getCoverObject(): JSONObject? {
        return NavigationHelper.parseJsonObject(listUrl).optJSONObject(TextHelper.decodeText("", ""))
    }

    /**
     * The key default and the fallback are both 3, so a missing key also gives 3 rather than 0.
     */
    fun getMaxAttempts(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", ""), 3) ?: 3
    }

    fun pickRandomDelay(): Int {
        val min = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 3
        val max = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 5
        return if (min >= max) min else Random.nextInt(min, max + 1)
    }

    fun isRewardEnabled(): Boolean {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) == 1
    }

    fun getTitleById(id: Int): String {
        return KeyValueStore.getTextById(id)
    }

    /**
     * An absent cover object gives an empty string; a present object without the key gives "0".
     */
    fun getCoverIdText(): String {
        return getCoverObject()?.optLong(TextHelper.decodeText("", ""))?.toString().orEmpty()
    }

    /**
     * Every image and folder URL built in this object starts with this value.
     */
    fun getBaseUrl(): String {
        return NavigationHelper.parseJsonObject(detailUrl).optString(TextHelper.decodeText("", ""))
    }

    fun getPreloadCount(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 3
    }

    fun isPreviewMode(): Boolean {
        return (getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0) == 1
    }

    fun getRefreshLimit(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 5
    }

    fun getDefaultRetry(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", ""), 20) ?: 20
    }

    fun getPageStep(): Int {
        return getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 10
    }

    // ---- settings and lists that the screens read under these names (keys hidden, as above) ----

    val cardList: List<FindBean>
        get() = cardItems.map { it.toFindBean() }

    /**
     * Maps the special roles without any store sync, unlike cardList.
     */
    val imageList: List<FindBean>
        get() = imageItems.map { it.toFindBean() }

    /**
     * Reading this goes through the storyItems getter, so each read also saves the story records.
     */
    val storyList: List<StoryBean>
        get() = storyItems

    /**
     * Returns the live list after the getter's unlock sync.
     */
    fun getPageGroupList(): List<PageGroup> = pageGroups

    /** The languages the config offers, as items of the language list. */
    val languageItems: MutableList<LanguageItem>
        get() {
            // A new list is built on each read, so changes to it are not kept; a missing array
            // gives an empty list.
            val codes = NavigationHelper.parseJsonObject(configUrl).optJSONArray(TextHelper.decodeText("", ""))
                ?: return ArrayList()
            return (0 until codes.length()).map { LanguageItem(codes.optString(it)) }.toMutableList()
        }

    /**
     * The imageItems property already takes the JVM name getImageItems, so this function needs a
     * different one.
     */
    @JvmName("getImageItemList")
    fun getImageItems(): List<CommonImage> = groupItems

    val groupCount: Int
        get() = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0

    /** The free unlocks left today: the day's free count less what was used. */
    fun getFreeCountLeft(): Int = maxOf(0, getFreeCount() - KeyValueStore.getTodayUsedCount())

    val thumbSize: Int
        get() = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0

    val configText: String
        get() = NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))

    val isAdFree: Boolean
        get() = getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")

    val isPreviewCover: Boolean
        get() = getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")

    val isPreviewLocked: Boolean
        get() = getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")

    val isThumbMode: Boolean
        get() = getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")

    val isCoverMode: Boolean
        get() = getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")

    /**
     * Whitespace-only text counts as not set.
     */
    val isCoverUrlSet: Boolean
        get() = coverUrl.isNotBlank()

    val defaultPage: Int
        get() = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0

    /**
     * Coin balance comes straight from KeyValueStore, not from settings.
     */
    fun getCount(): Int = KeyValueStore.getCoins()

    fun getRewardCoins(): Int = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0

    fun getRewardCount(): Int = getSettings()?.optInt(TextHelper.decodeText("", "")) ?: 0

    fun getLoadingTime(): Long = getSettings()?.optLong(TextHelper.decodeText("", "")) ?: 0L

    fun getPageTitle(page: Int): String = getTitleById(page)

    fun getRoleTitle(index: Int): String = getNameById(index)

    /**
     * An index outside the array or a missing array gives an empty string.
     */
    fun getOpeningText(index: Int): String =
        getSettings()?.optJSONArray(TextHelper.decodeText("", ""))?.optString(index).orEmpty()

    fun getGreeting(index: Int): String = KeyValueStore.getTextById(index)

    fun getTitle(roleId: Int): String = getTitleById(roleId)

    fun showProgress(): Boolean =
        getConfigObject()?.optString(TextHelper.decodeText("", "")) == TextHelper.decodeText("", "")

    fun splashDuration(): Long = getSettings()?.optLong(TextHelper.decodeText("", "")) ?: 0L

    fun analyticsKey(): String = NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))

    fun analyticsChannel(): String = NavigationHelper.parseJsonObject(configUrl).optString(TextHelper.decodeText("", ""))

    /** One line for the log: which of the three config documents have arrived. */
    fun summary(): String =
        "listUrl=${listUrl.length} detailUrl=${detailUrl.length} configUrl=${configUrl.length} cards=${cardItems.size}"
}
