/*
 * Every request URL is baseUrl joined to a path, so a request goes wherever baseUrl points at the
 * moment it is made. requestConfig returns the raw code and body, applyConfig parses a body into
 * GalleryConfig, and reloadConfig chains the two. sendMessage and requestSuggestion build JSON
 * bodies and go through post, which hands back a parsed object only for a 200 whose body parses,
 * and null otherwise.
 */
package app.network.client

import app.gallery.GalleryConfig
import app.gallery.MessageBean
import app.http.HttpRequests
import app.http.HttpResult
import app.http.TimedCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's backend: the config documents, chat replies and chat-title suggestions.
 * Callbacks arrive on the HTTP thread; callers move to the main thread themselves.
 */
object ApiClient {

    /** Where the backend is; a setting (a test, the start command) points it at this machine. */
    @JvmStatic
    var baseUrl: String = ""

    /** The backend's paths: the config (three documents: list, config, detail), chat replies, chat titles. */
    const val PATH_CONFIG = "config"
    const val PATH_CHAT = "chat"
    const val PATH_SUGGESTION = "suggestion"

    /**
     * Trims trailing slashes from baseUrl and leading ones from path, so a base ending in / plus
     * /chat still joins with a single slash.
     */
    private fun url(path: String): String = baseUrl.trimEnd('/') + "/" + path.trimStart('/')

    private fun jsonHeaders(): Map<String, String> = mapOf(HttpRequests.HEADER_CONTENT_TYPE to HttpRequests.MIME_JSON)

    /** Fetches the config; [callback] gets the HTTP code (negative when no answer came) and the body. */
    fun requestConfig(callback: (Int, String?) -> Unit) {
        HttpRequests.get(url(PATH_CONFIG), object : TimedCallback() {
            // The body is passed on whatever the code is; callers must check the code themselves,
            // as reloadConfig does with 200.
            override fun handleResult(result: HttpResult) = callback(result.code, result.bodyText)
            override fun handleError(result: HttpResult) = callback(result.code, null)
        })
    }

    /** Puts the config's three documents into GalleryConfig; false when the body is not a config. */
    fun applyConfig(body: String?): Boolean {
        // A null body and any text that is not a JSON object both make the parse fail, so false
        // returns before GalleryConfig changes.
        val json = runCatching { JSONObject(body.orEmpty()) }.getOrNull() ?: return false
        // optString does not throw on a missing key, so an object that lacks list, config or
        // detail still returns true and sets that URL blank.
        GalleryConfig.listUrl = json.optString("list")
        GalleryConfig.configUrl = json.optString("config")
        GalleryConfig.detailUrl = json.optString("detail")
        return true
    }

    /** Reloads the config into GalleryConfig, then calls back whether or not it arrived. */
    fun reloadConfig(callback: () -> Unit) {
        requestConfig { code, body ->
            if (code == 200) {
                applyConfig(body)
            }
            callback()
        }
    }

    /**
     * Sends a chat message with the recent history. The reply is (the user's text as the server kept it,
     * the reply's original text, the reply to show), or null when no reply came.
     */
    fun sendMessage(
        roleId: Int,
        text: String?,
        history: List<MessageBean>,
        callback: (Triple<String, String, String>?) -> Unit
    ) {
        // Each history message becomes an object with is_ai and content, in the list's own order.
        val turns = JSONArray()
        history.forEach { message ->
            turns.put(JSONObject().put("is_ai", message.isAi).put("content", message.content))
        }
        val request = JSONObject()
            .put("role_id", roleId)
            .put("text", text.orEmpty())
            .put("history", turns)
        // Missing reply keys read as blank strings, so a 200 JSON object without text, original or
        // reply still yields a Triple, not null.
        post(PATH_CHAT, request) { reply ->
            callback(reply?.let { Triple(it.optString("text"), it.optString("original"), it.optString("reply")) })
        }
    }

    /** Asks for a title for the chat from its latest text; called back only when one came. */
    fun requestSuggestion(roleId: Int, text: String?, callback: (String) -> Unit) {
        val request = JSONObject().put("role_id", roleId).put("text", text.orEmpty())
        // Unlike sendMessage, a failed request invokes nothing, so a caller must not wait on this
        // callback.
        post(PATH_SUGGESTION, request) { reply ->
            reply?.let { callback(it.optString("title")) }
        }
    }

    private fun post(path: String, body: JSONObject, callback: (JSONObject?) -> Unit) {
        HttpRequests.send(url(path), body.toString().toByteArray(), jsonHeaders(), object : TimedCallback() {
            override fun handleResult(result: HttpResult) {
                // runCatching turns a 200 whose body is not a JSON object into null, the same as a
                // non-200 code.
                callback(if (result.code == 200) runCatching { JSONObject(result.bodyText) }.getOrNull() else null)
            }

            override fun handleError(result: HttpResult) = callback(null)
        })
    }
}
