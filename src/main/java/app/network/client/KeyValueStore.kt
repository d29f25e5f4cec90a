package app.network.client

import android.content.Context
import app.gallery.CartEntry
import app.gallery.ConfigStore
import app.gallery.DesBean
import app.gallery.MessageBean
import app.gallery.Preference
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

    private lateinit var instance: MMKV

    private var hasInit = false

    fun init(context: Context) {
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
            instance = MMKV.mmkvWithID(userId, MMKV.SINGLE_PROCESS_MODE, TextHelper.decodeText("", ""))
            Logger.d(TAG, "mmkv init costTime in ms: ${System.currentTimeMillis() - startTimeMillis}")
        }
        hasInit = true
    }




    fun getPriority(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    fun setPriority(priority: Int) {
        put(TextHelper.decodeText("", ""), priority)
    }

    fun setStringValue(value: String) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getStringValue(): String {
        return getString(TextHelper.decodeText("", ""))
    }

    fun setIntValue(value: Int) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getIntValue(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    fun setBooleanValue(flag: Boolean) {
        put(TextHelper.decodeText("", ""), flag)
    }

    fun getBooleanValue(): Boolean {
        return getBoolean(TextHelper.decodeText("", ""))
    }

    fun setName(text: String) {
        put(TextHelper.decodeText("", ""), text)
    }

    fun getName(): String {
        return getString(TextHelper.decodeText("", ""))
    }

    fun setFlag(value: Boolean) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getFlag(): Boolean {
        return getBoolean(TextHelper.decodeText("", ""))
    }

    fun setSavedIndex(index: Int) {
        put(TextHelper.decodeText("", ""), index)
    }

    fun getIndex(): Int {
        return getInt(TextHelper.decodeText("", ""), -1)
    }

    // 获取当前索引
    fun getCurrentIndex(): Int {
        return getInt(TextHelper.decodeText("", ""), -1)
    }

    // 设置当前索引
    fun setCurrentIndex(index: Int) {
        put(TextHelper.decodeText("", ""), index)
    }

    // 保存列表
    fun saveList(list: List<Any>) {
        val jsonString = Gson().toJson(list)
        put(TextHelper.decodeText("", ""), jsonString)
    }

    // 获取名字列表
    fun getNames(): MutableList<String> {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
        val jsonArray = JSONArray(jsonString)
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
                put(TextHelper.decodeText("", ""), chatMessage.id)
                put(TextHelper.decodeText("", ""), chatMessage.content)
                put(TextHelper.decodeText("", ""), chatMessage.timeMillis)
                put(TextHelper.decodeText("", ""), chatMessage.path)
                put(TextHelper.decodeText("", ""), chatMessage.messageType)
                put(TextHelper.decodeText("", ""), JSONObject().apply {
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.isShow)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.headRes)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.isOnlyUserShow)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.content)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.isSending)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.isLoaded)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.lock)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.photoId)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.messageType)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.originContent)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.content1)
                    put(TextHelper.decodeText("", ""), chatMessage.messageBean.time)
                })
            }
            jsonArray.put(jsonObject)
        }
        put(TextHelper.decodeText("", ""), jsonArray.toString())
    }

    fun getChatMessages(): List<CartEntry> {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
        val jsonArray = JSONArray(jsonString)
        return (0 until jsonArray.length()).map { i ->
            val jsonObject = jsonArray.optJSONObject(i)
            val messageBeanJson = jsonObject.optJSONObject(TextHelper.decodeText("", ""))
            val messageBean = if (messageBeanJson != null) {
                MessageBean(
                    isShow = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    headRes = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    isOnlyUserShow = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    content = messageBeanJson.optString(TextHelper.decodeText("", "")),
                    isSending = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    isLoaded = messageBeanJson.optBoolean(TextHelper.decodeText("", "")),
                    lock = messageBeanJson.optInt(TextHelper.decodeText("", "")),
                    photoId = messageBeanJson.optInt(TextHelper.decodeText("", "")),
                    messageType = messageBeanJson.optInt(TextHelper.decodeText("", "")),
                    originContent = messageBeanJson.optString(TextHelper.decodeText("", "")),
                    content1 = messageBeanJson.optString(TextHelper.decodeText("", "")),
                    time = messageBeanJson.optLong(TextHelper.decodeText("", ""))
                )
            } else {
                MessageBean()
            }
            CartEntry(
                id = jsonObject.optInt(TextHelper.decodeText("", "")),
                content = jsonObject.optString(TextHelper.decodeText("", "")),
                timeMillis = jsonObject.optInt(TextHelper.decodeText("", "")),
                path = jsonObject.optString(TextHelper.decodeText("", "")),
                messageType = jsonObject.optString(TextHelper.decodeText("", "")),
                messageBean = messageBean
            )
        }.toMutableList()
    }

    fun setTimestamp(timestamp: Long) {
        put(TextHelper.decodeText("", ""), timestamp)
    }

    fun getTimestamp(): Long {
        return getLong(TextHelper.decodeText("", ""))
    }

    fun setFlag2(flag: Boolean) {
        put(TextHelper.decodeText("", ""), flag)
    }

    // Whether the stored string value equals one of four fixed values
    fun hasAnyFlag(): Boolean {
        return getStringValue() == TextHelper.decodeText("", "") ||
                getStringValue() == TextHelper.decodeText("", "") ||
                getStringValue() == TextHelper.decodeText("", "") ||
                getStringValue() == TextHelper.decodeText("", "")
    }

    fun getFlag2(): Boolean {
        return getBoolean(TextHelper.decodeText("", ""))
    }

    fun setFlag4(flag: Boolean) {
        put(TextHelper.decodeText("", ""), flag)
    }

    fun setInt(value: Int) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getInt2(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    fun setInt2(value: Int) {
        put(TextHelper.decodeText("", ""), value)
    }

    fun getInt3(): Int {
        return getInt(TextHelper.decodeText("", ""))
    }

    fun getVisibleFlag(): Boolean {
        return getBoolean(TextHelper.decodeText("", ""), false)
    }

    fun getTextById(id: Int): String {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ""
        val jsonArray = JSONArray(jsonString)
        val descList = (0 until jsonArray.length()).map {
            val jsonObject = jsonArray.optJSONObject(it)
            DesBean(jsonObject.optInt(TextHelper.decodeText("", "")), jsonObject.optString(TextHelper.decodeText("", "")))
        }
        val roleBean = descList.find { it.priority == id }
        return roleBean?.str ?: ""
    }

    fun getNameById(id: Int): String {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ""
        val jsonArray = JSONArray(jsonString)
        val descList = (0 until jsonArray.length()).map {
            val jsonObject = jsonArray.optJSONObject(it)
            DesBean(jsonObject.optInt(TextHelper.decodeText("", "")), jsonObject.optString(TextHelper.decodeText("", "")))
        }
        val roleBean = descList.find { it.priority == id }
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
                    put(TextHelper.decodeText("", ""), jsonObject.optString("helloReply" + getStringValue().replaceFirstChar { it.uppercase() }))
                }
                put(helloReplyDTO)
            }
        }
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
                    put(TextHelper.decodeText("", ""), jsonObject.optString("roleDescription" + getStringValue().replaceFirstChar { it.uppercase() }))
                }
                put(roleDescriptionDTO)
            }
        }
        put(TextHelper.decodeText("", ""), jsonArray.toString())
    }


    fun getRecords(): MutableList<Preference> {
        val jsonString = getString(TextHelper.decodeText("", ""), "")
        if (jsonString.isBlank()) return ArrayList()
        val jsonArray = JSONArray(jsonString)
        val recordBeans = mutableListOf<Preference>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val recordBean = Preference(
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

    fun saveRecords(records: List<Preference>) {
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
        val jsonString = getString("message$index")
        if (jsonString.isBlank()) return ArrayList()
        val jsonArray = JSONArray(jsonString)
        val messageDetailsList = ArrayList<MessageBean>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            messageDetailsList.add(
                MessageBean(
                    isShow = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    headRes = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    isOnlyUserShow = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    content = jsonObject.optString(TextHelper.decodeText("", "")),
                    isSending = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    isLoaded = jsonObject.optBoolean(TextHelper.decodeText("", "")),
                    lock = jsonObject.optInt(TextHelper.decodeText("", "")),
                    photoId = jsonObject.optInt(TextHelper.decodeText("", "")),
                    messageType = jsonObject.optInt(TextHelper.decodeText("", "")),
                    originContent = jsonObject.optString(TextHelper.decodeText("", "")),
                    content1 = jsonObject.optString(TextHelper.decodeText("", "")),
                    time = jsonObject.optLong(TextHelper.decodeText("", ""))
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
                put(TextHelper.decodeText("", ""), messageDetail.isShow)
                put(TextHelper.decodeText("", ""), messageDetail.headRes)
                put(TextHelper.decodeText("", ""), messageDetail.isOnlyUserShow)
                put(TextHelper.decodeText("", ""), messageDetail.content)
                put(TextHelper.decodeText("", ""), messageDetail.isSending)
                put(TextHelper.decodeText("", ""), messageDetail.isLoaded)
                put(TextHelper.decodeText("", ""), messageDetail.lock)
                put(TextHelper.decodeText("", ""), messageDetail.photoId)
                put(TextHelper.decodeText("", ""), messageDetail.messageType)
                put(TextHelper.decodeText("", ""), messageDetail.originContent)
                put(TextHelper.decodeText("", ""), messageDetail.content1)
                put(TextHelper.decodeText("", ""), messageDetail.time)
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
}
