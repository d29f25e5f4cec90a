package app.network.client

import android.content.Context
import app.gallery.CartEntry
import app.gallery.ChatMessage
import app.gallery.ConfigStore
import app.gallery.DesBean
import app.gallery.MessageBean
import app.gallery.Preference
import app.gallery.lUlUL11L1u1L1U11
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
    val TAG = lUlUL11L1u1L1U11.UUuuU1ULll("", "")

    private lateinit var instance: MMKV

    private var hasInit = false

    fun init(context: Context) {
        if (hasInit) return
        MMKV.initialize(context)
        instance = MMKV.defaultMMKV()

        val startTimeMillis = System.currentTimeMillis()
        if (!hasInit) {
            val userId = ConfigStore.getUserId()
            val customDir = context.filesDir.getAbsolutePath() + "" + userId
            Logger.d(TAG, "mmkv customDir: $customDir")
            // 自定义mmkv目录
            val initialize = MMKV.initialize(context, customDir)
            MMKV.setLogLevel(MMKVLogLevel.LevelWarning)
            Logger.d(TAG, "" + initialize)
            instance = MMKV.mmkvWithID(userId, MMKV.SINGLE_PROCESS_MODE, lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
            Logger.d(TAG, "mmkv init costTime in ms: ${System.currentTimeMillis() - startTimeMillis}")
        }
        hasInit = true
    }




    fun getPriority(): Int {
        return getInt(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setPriority(priority: Int) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), priority)
    }

    fun setStringValue(value: String) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), value)
    }

    fun getStringValue(): String {
        return getString(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setIntValue(value: Int) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), value)
    }

    fun getIntValue(): Int {
        return getInt(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setBooleanValue(flag: Boolean) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), flag)
    }

    fun getBooleanValue(): Boolean {
        return getBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setName(text: String) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), text)
    }

    fun getName(): String {
        return getString(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setFlag(value: Boolean) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), value)
    }

    fun getFlag(): Boolean {
        return getBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setSavedIndex(index: Int) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), index)
    }

    fun getIndex(): Int {
        return getInt(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), -1)
    }

    // 获取当前索引
    fun getCurrentIndex(): Int {
        return getInt(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), -1)
    }

    // 设置当前索引
    fun setCurrentIndex(index: Int) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), index)
    }

    // 保存列表
    fun saveList(list: List<Any>) {
        val jsonString = Gson().toJson(list)
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonString)
    }

    // 获取名字列表
    fun getNames(): MutableList<String> {
        val jsonString = getString(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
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
        if (getNames().contains(name)) return
        currentNames.add(name)
        saveList(currentNames)
    }

    // 判断是否包含某个名字
    fun containsName(name: String): Boolean {
        return getNames().contains(name)
    }



    fun saveChatMessages(messages: List<CartEntry>) {
        val jsonArray = JSONArray()
        messages.forEach { chatMessage ->
            val jsonObject = JSONObject().apply {
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.id)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.content)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.timeMillis)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.path)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageType)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), JSONObject().apply {
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.isShow)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.headRes)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.onlyUserShow)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.content)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.sending)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.loaded)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.isLock)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.photoId)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.messageType)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.originContent)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.content1)
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), chatMessage.messageBean.messageDate)
                })
                // what the chat list and the chats read back, under plain names of its own
                put("id", chatMessage.id)
                put("name", chatMessage.name)
                put("message_type", chatMessage.messageType)
                put("new_title", chatMessage.newTitle)
                put("last_message", JSONObject().put("content", chatMessage.lastMessage.content).put("message_date", chatMessage.lastMessage.messageDate))
            }
            jsonArray.put(jsonObject)
        }
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonArray.toString())
    }

    fun getChatMessages(): MutableList<CartEntry> {
        val jsonString = getString(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
        val jsonArray = readObjects(jsonString)
        return (0 until jsonArray.length()).map { i ->
            val jsonObject = jsonArray.optJSONObject(i)
            val messageBeanJson = jsonObject.optJSONObject(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
            val messageBean = if (messageBeanJson != null) {
                MessageBean(
                    isShow = messageBeanJson.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    headRes = messageBeanJson.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    onlyUserShow = messageBeanJson.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    content = messageBeanJson.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    sending = messageBeanJson.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    loaded = messageBeanJson.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    isLock = messageBeanJson.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    photoId = messageBeanJson.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    messageType = messageBeanJson.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    originContent = messageBeanJson.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    content1 = messageBeanJson.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    messageDate = messageBeanJson.optLong(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
                )
            } else {
                MessageBean()
            }
            CartEntry(
                id = jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                content = jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                timeMillis = jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                path = jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                messageType = jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                messageBean = messageBean
            )
                .copy(id = jsonObject.optInt("id"), name = jsonObject.optString("name"),
                    messageType = jsonObject.optString("message_type", "1"))
                .apply {
                    newTitle = jsonObject.optString("new_title")
                    val last = jsonObject.optJSONObject("last_message") ?: JSONObject()
                    lastMessage = MessageBean(content = last.optString("content"), messageDate = last.optLong("message_date"))
                }
        }.toMutableList()
    }

    fun setTimestamp(timestamp: Long) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), timestamp)
    }

    fun getTimestamp(): Long {
        return getLong(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setFlag2(flag: Boolean) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), flag)
    }

    // Whether the stored string value equals one of four fixed values
    fun hasAnyFlag(): Boolean {
        return getStringValue() == lUlUL11L1u1L1U11.UUuuU1ULll("", "") ||
                getStringValue() == lUlUL11L1u1L1U11.UUuuU1ULll("", "") ||
                getStringValue() == lUlUL11L1u1L1U11.UUuuU1ULll("", "") ||
                getStringValue() == lUlUL11L1u1L1U11.UUuuU1ULll("", "")
    }

    fun getFlag2(): Boolean {
        return getBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setFlag4(flag: Boolean) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), flag)
    }

    fun setInt(value: Int) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), value)
    }

    fun getInt2(): Int {
        return getInt(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun setInt2(value: Int) {
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), value)
    }

    fun getInt3(): Int {
        return getInt(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
    }

    fun getVisibleFlag(): Boolean {
        return getBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), false)
    }

    fun getTextById(id: Int): String {
        val jsonString = getString(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), "")
        if (jsonString.isBlank()) return ""
        val jsonArray = readObjects(jsonString)
        val descList = (0 until jsonArray.length()).map {
            val jsonObject = jsonArray.optJSONObject(it)
            DesBean(jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")), jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")))
        }
        val roleBean = descList.find { it.roleId == id }
        return roleBean?.str ?: ""
    }

    fun getNameById(id: Int): String {
        val jsonString = getString(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), "")
        if (jsonString.isBlank()) return ""
        val jsonArray = readObjects(jsonString)
        val descList = (0 until jsonArray.length()).map {
            val jsonObject = jsonArray.optJSONObject(it)
            DesBean(jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")), jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")))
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
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")))
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonObject.optString("helloReply" + getStringValue().replaceFirstChar { it.uppercase() }))
                }
                put(helloReplyDTO)
            }
        }
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonArray.toString())
    }

    // Keeps, per entry, the description matching the current string value (first letter upper-cased)
    @Throws(JSONException::class)
    fun saveRoleDescriptions(roleDescriptions: JSONArray) {
        val jsonArray = JSONArray().apply {
            for (i in 0 until roleDescriptions.length()) {
                val jsonObject = roleDescriptions.optJSONObject(i)
                val roleDescriptionDTO = JSONObject().apply {
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")))
                    put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonObject.optString("roleDescription" + getStringValue().replaceFirstChar { it.uppercase() }))
                }
                put(roleDescriptionDTO)
            }
        }
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonArray.toString())
    }


    fun getRecords(): MutableList<Preference> {
        val jsonString = getString(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
        val jsonArray = readArray(jsonString)
        val recordBeans = mutableListOf<Preference>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i) ?: continue
            val recordBean = Preference(
                id = jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                type = jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                isShow = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                isVisible = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                isEnabled = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                time = jsonObject.optLong(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
            )
            recordBeans.add(recordBean)
        }
        return recordBeans
    }

    fun saveRecords(records: List<Preference>) {
        val jsonArray = JSONArray()
        records.forEach { record ->
            val jsonObject = JSONObject().apply {
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), record.id)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), record.type)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), record.isShow)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), record.isVisible)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), record.isEnabled)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), record.time)
            }
            jsonArray.put(jsonObject)
        }
        put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), jsonArray.toString())
    }

    fun getMessageDetails(index: Int): MutableList<MessageBean> {
        val jsonString = getString("message$index")
        if (jsonString.isBlank()) return ArrayList()
        val jsonArray = JSONArray(jsonString)
        val messageDetailsList = ArrayList<MessageBean>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            messageDetailsList.add(
                MessageBean(
                    isShow = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    headRes = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    onlyUserShow = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    content = jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    sending = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    loaded = jsonObject.optBoolean(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    isLock = jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    photoId = jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    messageType = jsonObject.optInt(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    originContent = jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    content1 = jsonObject.optString(lUlUL11L1u1L1U11.UUuuU1ULll("", "")),
                    messageDate = jsonObject.optLong(lUlUL11L1u1L1U11.UUuuU1ULll("", ""))
                )
            )
        }
        return messageDetailsList
    }

    // Stores at most 100 messages
    fun saveMessages(index: Int, messages: List<MessageBean>) {
        val messageDetailsArray = JSONArray()
        messages.takeLast(100).forEach { messageDetail ->
            val messageDetailObject = JSONObject().apply {
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.isShow)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.headRes)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.onlyUserShow)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.content)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.sending)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.loaded)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.isLock)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.photoId)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.messageType)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.originContent)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.content1)
                put(lUlUL11L1u1L1U11.UUuuU1ULll("", ""), messageDetail.messageDate)
            }
            messageDetailsArray.put(messageDetailObject)
        }
        put("message$index", messageDetailsArray.toString())
    }

    private fun getLong( key: String, default: Long = 0L): Long {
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
        return instance.decodeString(key, default).toString()
    }

    private fun getBoolean( key: String, default: Boolean = false): Boolean {
        return instance.decodeBool(key, default)
    }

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

    fun getCoins(): Int = getInt("coins")

    fun setCoins(coins: Int) = put("coins", coins)

    /** The balance under the main screen's name for it (getIndexValue/setInt). */
    fun getDiamonds(): Int = getIndexValue()

    fun setDiamonds(diamonds: Int) = setInt(diamonds)

    /** When the daily sign-in was last offered, under the main screen's name for it (getTimestamp/setTimestamp). */
    fun getLastSignTime(): Long = getTimestamp()

    fun setLastSignTime(time: Long) = setTimestamp(time)

    fun setFreeCount(count: Int) = put("free_count", count)

    /** The day's free messages are the role chat's count (getCoins/setCoins). */
    fun setDailyFreeCount(count: Int) = setCoins(count)

    fun getStoryPopupRemaining(): Int = getInt("story_popup_remaining")

    fun setStoryPopupRemaining(count: Int) = put("story_popup_remaining", count)

    fun getTodayUsedCount(): Int = getInt("today_used_count")

    fun setTodayUsedCount(count: Int) = put("today_used_count", count)

    fun setTodayRewardCount(count: Int) = put("today_reward_count", count)

    fun shouldOpenLastTab(): Boolean = getBoolean("open_last_tab")

    fun setOpenLastTab(open: Boolean) = put("open_last_tab", open)

    fun isSolarDone(): Boolean = getBoolean("solar_done")

    fun setSolarDone(done: Boolean) = put("solar_done", done)

    fun isInstallReported(): Boolean = getBoolean("install_reported")

    fun setInstallReported(reported: Boolean) = put("install_reported", reported)

    fun isEnabled(): Boolean = getBoolean("enabled")

    fun setEnabled(enabled: Boolean) = put("enabled", enabled)

    /** Which of the two lists of the card page is shown (true: the first). */
    fun setJsonData(showPrimary: Boolean) = put("show_primary_list", showPrimary)

    /** The balance that setInt stores (the daily sign-in adds to it, story messages spend it). */
    fun getIndexValue(): Int = getInt2()

    /** The stored chats as the message list shows them. */
    val chatList: List<ChatMessage>
        get() = getChatMessages().map { ChatMessage.from(it) }
}
