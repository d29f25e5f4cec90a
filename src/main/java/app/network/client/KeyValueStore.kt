/*
 * Wraps a single MMKV key-value instance behind typed getters and setters, and stores lists
 * (names, chats, records, per-chat messages, role texts) as JSON strings under single keys. init
 * must run once before any other call, because every accessor goes through the lateinit instance
 * and would otherwise throw UninitializedPropertyAccessException. Reads pass through private
 * getInt, getLong, getString and getBoolean, which return a fixed default when a key is absent.
 * Writes go through put, which picks the MMKV encode overload from the value's runtime type.
 * Stored lists are rebuilt whole on each read and replaced whole on each write.
 */
package app.network.client

import android.content.Context
import app.gallery.ChatEntry
import app.gallery.ChatMessage
import app.gallery.ConfigStore
import app.gallery.DesBean
import app.gallery.MessageBean
import app.gallery.StoryRecord
import app.gallery.TextHelper
import AdLogger.Logger
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object KeyValueStore {

    @JvmField
    val TAG = TextHelper.decodeText("", "")

    /**
     * Assigned twice in init: first the default MMKV instance, then the instance named by the
     * application id, which is the one every later read and write uses.
     */
    private lateinit var instance: MMKV

    /**
     * Set only at the end of init, so a call that throws partway leaves it false and the next call
     * runs the whole setup again.
     */
    private var hasInit = false

    /**
     * Safe to call more than once: after the first run that reaches the end, later calls return at
     * once without touching MMKV.
     */
    fun init(context: Context) {
        if (hasInit) return
        // The first initialize uses MMKV's default root; the second one below points MMKV at a
        // custom directory before the named instance is opened.
        MMKV.initialize(context)
        instance = MMKV.defaultMMKV()

        val startTimeMillis = System.currentTimeMillis()
        if (!hasInit) {
            val applicationId = ConfigStore.getApplicationId()
            // The directory is the app's filesDir absolute path followed by the application id, so
            // each application id gets its own storage folder.
            val customDir = context.filesDir.getAbsolutePath() + "" + applicationId
            Logger.d(TAG, "mmkv customDir: $customDir")
            // 自定义mmkv目录
            val initialize = MMKV.initialize(context, customDir)
            // Limits MMKV's own logging to warnings and errors.
            MMKV.setLogLevel(MMKVLogLevel.LevelWarning)
            Logger.d(TAG, "" + initialize)
            // Single-process mode means this instance is not kept in sync across processes; the
            // third argument of mmkvWithID is the crypt key, taken from TextHelper.
            instance = MMKV.mmkvWithID(applicationId, MMKV.SINGLE_PROCESS_MODE, TextHelper.decodeText("", ""))
            // The elapsed time covers only the custom-directory setup and instance open, not the
            // first default initialize.
            Logger.d(TAG, "mmkv init costTime in ms: ${System.currentTimeMillis() - startTimeMillis}")
        }
        hasInit = true
    }




    /**
     * Returns 0 when nothing has been stored, the default of getInt.
     */
    fun getPriority(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    fun setPriority(priority: Int) {
        put(TextHelper.decodeText("", ""), priority)
    }

    fun setLanguageCode(value: String) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getLanguageCode(): String {
        return getString(TextHelper.decodeText("", ""))
    }

    fun setIntValue(value: Int) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getIntValue(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    /**
     * Stored as a boolean; isRated reads false until this has been called with true.
     */
    fun setRated(flag: Boolean) {
        put(TextHelper.decodeText("", ""), flag)
    }

    fun isRated(): Boolean {
        return getBoolean(TextHelper.decodeText("", ""))
    }

    fun setName(text: String) {
        put(TextHelper.decodeText("", ""), text)
    }

    fun getName(): String {
        return getString(TextHelper.decodeText("", ""))
    }

    fun setLanguageChosen(value: Boolean) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun isLanguageChosen(): Boolean {
        return getBoolean(TextHelper.decodeText("", ""))
    }

    fun setSavedIndex(index: Int) {
        put(TextHelper.decodeText("", ""), index)
    }

    /**
     * Defaults to -1 rather than 0, so a caller can tell "never saved" apart from a saved first
     * position; it is written by setSavedIndex.
     */
    fun getIndex(): Int {
        return getInt(TextHelper.decodeText("", ""), -1)
    }

    // 获取当前索引
    fun getCurrentIndex(): Int {
        // Also defaults to -1 when unset, and is written by setCurrentIndex below.
        return getInt(TextHelper.decodeText("", ""), -1)
    }

    // 设置当前索引
    fun setCurrentIndex(index: Int) {
        put(TextHelper.decodeText("", ""), index)
    }

    // 保存列表
    fun saveList(list: List<Any>) {
        // Gson serializes any list to a JSON array string; getNames reads that array back and
        // turns each item into a string with optString.
        val jsonString = Gson().toJson(list)
        put(TextHelper.decodeText("", ""), jsonString)
    }

    // 获取名字列表
    fun getNames(): MutableList<String> {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        // A blank value means nothing was saved yet, so a fresh mutable list is returned without
        // parsing.
        if (jsonString.isBlank()) return ArrayList()
        // readArray yields an empty array for text that is not a JSON array, so malformed data
        // reads as no names instead of throwing.
        val jsonArray = readArray(jsonString)
        val list = mutableListOf<String>()
        for (i in 0 until jsonArray.length()) {
            list.add(jsonArray.optString(i))
        }
        return list
    }

    // 添加  名字
    fun addName(name: String) {
        val currentNames = getNames()
        // Returns before writing when the name is already stored, so the list keeps no duplicates.
        // For example, stored ["a"] with addName("a") writes nothing, while addName("b") saves
        // ["a","b"].
        if (getNames().contains(name)) return
        currentNames.add(name)
        saveList(currentNames)
    }

    // 判断是否包含某个名字
    fun containsName(name: String): Boolean {
        // Parses the stored list again on every call; nothing is cached between calls.
        return getNames().contains(name)
    }



    /**
     * Replaces the whole stored chat list with the given entries. Each entry becomes a JSON object
     * holding its own fields plus a nested object for its messageBean.
     */
    fun saveChatMessages(messages: List<ChatEntry>) {
        val jsonArray = JSONArray()
        messages.forEach { chatMessage ->
            val jsonObject = JSONObject().apply {
                put(TextHelper.decodeText("", ""), chatMessage.id)
                put(TextHelper.decodeText("", ""), chatMessage.content)
                put(TextHelper.decodeText("", ""), chatMessage.timeMillis)
                put(TextHelper.decodeText("", ""), chatMessage.path)
                put(TextHelper.decodeText("", ""), chatMessage.messageType)
                put(TextHelper.decodeText("", ""), JSONObject().apply {
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.isShow)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.headRes)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.onlyUserShow)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.content)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.sending)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.loaded)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.isLock)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.photoId)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.messageType)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.originContent)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.content1)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.messageDate)
                })
                // what the chat list and the chats read back, under plain names of its own
                put("id", chatMessage.id)
                // Written after the TextHelper-named fields; JSONObject.put replaces any earlier
                // value under the same name, so these plain keys take precedence if names
                // coincide.
                put("name", chatMessage.name)
                put("message_type", chatMessage.messageType)
                put("new_title", chatMessage.newTitle)
                // Only the content and date of lastMessage are kept, and getChatMessages restores
                // just those two fields.
                put("last_message", JSONObject().put("content", chatMessage.lastMessage.content).put("message_date", chatMessage.lastMessage.messageDate))
            }
            jsonArray.put(jsonObject)
        }
        // The full array is stored as a single string, overwriting the previous list.
        put(TextHelper.decodeText("", ""), jsonArray.toString())
    }

    fun getChatMessages(): MutableList<ChatEntry> {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
        // readObjects keeps only the object items, so optJSONObject below always returns an
        // object.
        val jsonArray = readObjects(jsonString)
        return (0 until jsonArray.length()).map { i ->
            val jsonObject = jsonArray.optJSONObject(i)
            val messageBeanJson = jsonObject.optJSONObject(TextHelper.decodeText("", ""))
            val messageBean = if (messageBeanJson != null) {
                // Built from the nested object's fields; when that object is missing, the else
                // branch uses MessageBean's defaults.
                MessageBean(
                    isShow = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    headRes = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    onlyUserShow = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    content = messageBeanJson.optString(TextHelper.decodeText("", "")),
                    sending = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    loaded = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    isLock = messageBeanJson.optInt(TextHelper.decodeText("", "")),
                    photoId = messageBeanJson.optInt(TextHelper.decodeText("", "")),
                    messageType = messageBeanJson.optInt(TextHelper.decodeText("", "")),
                    originContent = messageBeanJson.optString(TextHelper.decodeText("", "")),
                    content1 = messageBeanJson.optString(TextHelper.decodeText("", "")),
                    messageDate = messageBeanJson.optLong(TextHelper.decodeText("", ""))
                )
            } else {
                MessageBean()
            }
            // copy then overrides id, name and messageType from the plain keys, with messageType
            // falling back to "1" when absent. apply runs on that copy, so newTitle and
            // lastMessage are set on the returned entry.
            ChatEntry(
                id = jsonObject.optInt(TextHelper.decodeText("", "")),
                content = jsonObject.optString(TextHelper.decodeText("", "")),
                timeMillis = jsonObject.optInt(TextHelper.decodeText("", "")),
                path = jsonObject.optString(TextHelper.decodeText("", "")),
                messageType = jsonObject.optString(TextHelper.decodeText("", "")),
                messageBean = messageBean
            )
                .copy(id = jsonObject.optInt("id"), name = jsonObject.optString("name"),
                    messageType = jsonObject.optString("message_type", "1"))
                .apply {
                    newTitle = jsonObject.optString("new_title")
                    // A missing last_message becomes an empty object, so the rebuilt lastMessage
                    // gets an empty content and a date of 0.
                    val last = jsonObject.optJSONObject("last_message") ?: JSONObject()
                    lastMessage = MessageBean(content = last.optString("content"), messageDate = last.optLong("message_date"))
                }
        }.toMutableList()
    }

    fun setLastSignTime(timestamp: Long) {
        put(TextHelper.decodeText("", ""), timestamp)
    }

    /**
     * Returns 0L when no sign time has been stored.
     */
    fun getLastSignTime(): Long {
        return getLong(TextHelper.decodeText("", ""))
    }

    fun setFlag2(flag: Boolean) {
        put(TextHelper.decodeText("", ""), flag)
    }

    // Whether the stored string value equals one of four fixed values
    fun isRtlLanguage(): Boolean {
        // Each comparison reads the language code from the store again, and || stops at the first
        // match.
        return getLanguageCode() == TextHelper.decodeText("", "") ||
                getLanguageCode() == TextHelper.decodeText("", "") ||
                getLanguageCode() == TextHelper.decodeText("", "") ||
                getLanguageCode() == TextHelper.decodeText("", "")
    }

    fun getFlag2(): Boolean {
        return getBoolean(TextHelper.decodeText("", ""))
    }

    fun setFlag4(flag: Boolean) {
        put(TextHelper.decodeText("", ""), flag)
    }

    fun setDiamonds(value: Int) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getDiamonds(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    fun setInt2(value: Int) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getInt3(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    fun getVisibleFlag(): Boolean {
        // Passes false explicitly, which is the same value getBoolean uses by default.
        return getBoolean(TextHelper.decodeText("", ""), false)
    }

    /**
     * Rebuilds the stored list as DesBean pairs of an id and a text, then returns the text of the
     * first pair whose roleId equals id. For example, a stored pair (3, "x") gives "x" for id 3
     * and "" for id 4, and "" is also returned when nothing is stored.
     */
    fun getTextById(id: Int): String {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ""
        val jsonArray = readObjects(jsonString)
        val descList = (0 until jsonArray.length()).map {
            val jsonObject = jsonArray.optJSONObject(it)
            DesBean(jsonObject.optInt(TextHelper.decodeText("", "")), jsonObject.optString(TextHelper.decodeText("", "")))
        }
        val roleBean = descList.find { it.roleId == id }
        return roleBean?.str ?: ""
    }

    /**
     * Same lookup as getTextById: the first DesBean whose roleId matches id supplies the string,
     * and a missing match or empty storage gives "".
     */
    fun getNameById(id: Int): String {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ""
        val jsonArray = readObjects(jsonString)
        val descList = (0 until jsonArray.length()).map {
            val jsonObject = jsonArray.optJSONObject(it)
            DesBean(jsonObject.optInt(TextHelper.decodeText("", "")), jsonObject.optString(TextHelper.decodeText("", "")))
        }
        val roleBean = descList.find { it.roleId == id }
        return roleBean?.str ?: ""
    }

    // Keeps, per entry, the reply text matching the current string value (first letter upper-cased)
    @Throws(JSONException::class)
    fun saveHelloReplies(replies: JSONArray) {
        val jsonArray = JSONArray().apply {
            for (i in 0 until replies.length()) {
                val jsonObject = replies.optJSONObject(i)
                val helloReplyDTO = JSONObject().apply {
                    put(TextHelper.decodeText("", ""), jsonObject.optInt(TextHelper.decodeText("", "")))
                    // The field is chosen by the current language code with its first letter
                    // upper-cased, e.g. code "en" reads "helloReplyEn". An absent field stores "",
                    // and the code is read once per entry.
                    put(TextHelper.decodeText("", ""), jsonObject.optString("helloReply" + getLanguageCode().replaceFirstChar { it.uppercase() }))
                }
                put(helloReplyDTO)
            }
        }
        // Only the id and the reply for the current language are kept, so a later language change
        // needs saveHelloReplies to be called again with the full source array.
        put(TextHelper.decodeText("", ""), jsonArray.toString())
    }

    // Keeps, per entry, the description matching the current string value (first letter upper-cased)
    @Throws(JSONException::class)
    fun saveRoleDescriptions(roleDescriptions: JSONArray) {
        val jsonArray = JSONArray().apply {
            for (i in 0 until roleDescriptions.length()) {
                val jsonObject = roleDescriptions.optJSONObject(i)
                val roleDescriptionDTO = JSONObject().apply {
                    put(TextHelper.decodeText("", ""), jsonObject.optInt(TextHelper.decodeText("", "")))
                    // Same field choice as the hello replies, e.g. code "en" reads
                    // "roleDescriptionEn"; an absent field stores "".
                    put(TextHelper.decodeText("", ""), jsonObject.optString("roleDescription" + getLanguageCode().replaceFirstChar { it.uppercase() }))
                }
                put(roleDescriptionDTO)
            }
        }
        put(TextHelper.decodeText("", ""), jsonArray.toString())
    }


    fun getRecords(): MutableList<StoryRecord> {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
        // readArray treats unparsable text as an empty list, and the continue below skips items
        // that are not objects.
        val jsonArray = readArray(jsonString)
        val recordBeans = mutableListOf<StoryRecord>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i) ?: continue
            val recordBean = StoryRecord(
                id = jsonObject.optInt(TextHelper.decodeText("", "")),
                type = jsonObject.optInt(TextHelper.decodeText("", "")),
                isShow = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                isVisible = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                isEnabled = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                time = jsonObject.optLong(TextHelper.decodeText("", ""))
            )
            recordBeans.add(recordBean)
        }
        return recordBeans
    }

    /**
     * Replaces the whole stored record list; getRecords reads the same six fields back.
     */
    fun saveRecords(records: List<StoryRecord>) {
        val jsonArray = JSONArray()
        records.forEach { record ->
            val jsonObject = JSONObject().apply {
                put(TextHelper.decodeText("", ""), record.id)
                put(TextHelper.decodeText("", ""), record.type)
                put(TextHelper.decodeText("", ""), record.isShow)
                put(TextHelper.decodeText("", ""), record.isVisible)
                put(TextHelper.decodeText("", ""), record.isEnabled)
                put(TextHelper.decodeText("", ""), record.time)
            }
            jsonArray.put(jsonObject)
        }
        put(TextHelper.decodeText("", ""), jsonArray.toString())
    }

    fun getMessageDetails(index: Int): MutableList<MessageBean> {
        // Each chat's messages sit under their own key built from the index, e.g. index 2 uses
        // "message2".
        val jsonString = getString("message$index")
        if (jsonString.isBlank()) return ArrayList()
        // Uses the JSONArray constructor directly rather than readArray, so text that is not a
        // JSON array throws JSONException here.
        val jsonArray = JSONArray(jsonString)
        val messageDetailsList = ArrayList<MessageBean>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            messageDetailsList.add(
                MessageBean(
                    isShow = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    headRes = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    onlyUserShow = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    content = jsonObject.optString(TextHelper.decodeText("", "")),
                    sending = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    loaded = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    isLock = jsonObject.optInt(TextHelper.decodeText("", "")),
                    photoId = jsonObject.optInt(TextHelper.decodeText("", "")),
                    messageType = jsonObject.optInt(TextHelper.decodeText("", "")),
                    originContent = jsonObject.optString(TextHelper.decodeText("", "")),
                    content1 = jsonObject.optString(TextHelper.decodeText("", "")),
                    messageDate = jsonObject.optLong(TextHelper.decodeText("", ""))
                )
            )
        }
        return messageDetailsList
    }

    // Stores at most 100 messages
    fun saveMessages(index: Int, messages: List<MessageBean>) {
        val messageDetailsArray = JSONArray()
        // takeLast keeps the newest end of the list. For example, 130 messages store items 31 to
        // 130, and a list of 100 or fewer is stored whole.
        messages.takeLast(100).forEach { messageDetail ->
            val messageDetailObject = JSONObject().apply {
                put(TextHelper.decodeText("", ""), messageDetail.isShow)
                put(TextHelper.decodeText("", ""), messageDetail.headRes)
                put(TextHelper.decodeText("", ""), messageDetail.onlyUserShow)
                put(TextHelper.decodeText("", ""), messageDetail.content)
                put(TextHelper.decodeText("", ""), messageDetail.sending)
                put(TextHelper.decodeText("", ""), messageDetail.loaded)
                put(TextHelper.decodeText("", ""), messageDetail.isLock)
                put(TextHelper.decodeText("", ""), messageDetail.photoId)
                put(TextHelper.decodeText("", ""), messageDetail.messageType)
                put(TextHelper.decodeText("", ""), messageDetail.originContent)
                put(TextHelper.decodeText("", ""), messageDetail.content1)
                put(TextHelper.decodeText("", ""), messageDetail.messageDate)
            }
            messageDetailsArray.put(messageDetailObject)
        }
        // Overwrites the previous list for this index only; the lists for other indexes are left
        // as they are.
        put("message$index", messageDetailsArray.toString())
    }

    private fun getLong( key: String, default: Long = 0L): Long {
        // MMKV returns the default when the key is absent.
        return instance.decodeLong(key, default)
    }

    private fun getInt( key: String, default: Int = 0): Int {
        return instance.decodeInt(key, default)
    }

    /** A list read from a key that hidden names share (blank at run time): text that is not a JSON array holds no items. */
    private fun readArray(json: String): JSONArray = runCatching { JSONArray(json) }.getOrElse { JSONArray() }

    /** The objects of such a list: the items of other lists kept under that key are not its entries. */
    private fun readObjects(json: String): JSONArray = readArray(json).let { all -> JSONArray((0 until all.length()).mapNotNull { all.optJSONObject(it) }) }

    private fun getString( key: String, default: String = ""): String {
        // toString turns MMKV's nullable result into a non-null String for callers.
        return instance.decodeString(key, default).toString()
    }

    private fun getBoolean( key: String, default: Boolean = false): Boolean {
        return instance.decodeBool(key, default)
    }

    /**
     * Dispatches on the runtime type so that the matching MMKV encode overload is called; a value
     * of any other type, such as a list, is not written.
     */
    private fun put( key: String, value: Any) {
        when (value) {
            is String -> instance.encode(key, value)
            is Int -> instance.encode(key, value)
            is Float -> instance.encode(key, value)
            is Boolean -> instance.encode(key, value)
            is Long -> instance.encode(key, value)
            is Double -> instance.encode(key, value)
        }
    }

    // ---- balances, daily counters and flags the screens keep (own keys) ----

    /** The advertising id, once the splash has read it (blank on a device without Play services). */
    var gaid: String
        get() = getString("gaid")
        set(value) = put("gaid", value)

    /**
     * Reads 0 when no coin count has been stored; setDailyFreeCount writes through to the same
     * key.
     */
    fun getCoins(): Int = getInt("coins")

    fun setCoins(coins: Int) = put("coins", coins)

    fun setFreeCount(count: Int) = put("free_count", count)

    /** The day's free messages are the role chat's count (getCoins/setCoins). */
    fun setDailyFreeCount(count: Int) = setCoins(count)

    /**
     * Defaults to 0 when unset, like the other daily counters that follow.
     */
    fun getStoryPopupRemaining(): Int = getInt("story_popup_remaining")

    fun setStoryPopupRemaining(count: Int) = put("story_popup_remaining", count)

    /**
     * Read and written under its own plain key; nothing in this object resets it on its own.
     */
    fun getTodayUsedCount(): Int = getInt("today_used_count")

    fun setTodayUsedCount(count: Int) = put("today_used_count", count)

    fun setTodayRewardCount(count: Int) = put("today_reward_count", count)

    /**
     * Reads false until setOpenLastTab(true) has been called.
     */
    fun shouldOpenLastTab(): Boolean = getBoolean("open_last_tab")

    fun setOpenLastTab(open: Boolean) = put("open_last_tab", open)

    fun isSolarDone(): Boolean = getBoolean("solar_done")

    fun setSolarDone(done: Boolean) = put("solar_done", done)

    /**
     * Reads false until setInstallReported(true) is stored, so an unset key counts as not
     * reported.
     */
    fun isInstallReported(): Boolean = getBoolean("install_reported")

    fun setInstallReported(reported: Boolean) = put("install_reported", reported)

    /**
     * Defaults to false when the key has never been written.
     */
    fun isEnabled(): Boolean = getBoolean("enabled")

    fun setEnabled(enabled: Boolean) = put("enabled", enabled)

    /** Which of the two lists of the card page is shown (true: the first). */
    fun setJsonData(showPrimary: Boolean) = put("show_primary_list", showPrimary)

    /** The stored chats as the message list shows them. */
    val chatList: List<ChatMessage>
        get() = getChatMessages().map { ChatMessage.from(it) }
}
