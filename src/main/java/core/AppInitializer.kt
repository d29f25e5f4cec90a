/*
 * Requests the config once and passes the result to three single-slot listeners and a queue of
 * deferred actions, all through one main-looper handler. initialize creates the instance, and
 * deliver records the status, the body and whether applying the body succeeded, then fires each
 * listener. The setters and runAfterReady replay a result that is already known to callers who
 * arrive late. Results are written only inside blocks posted to the main handler.
 */
package core

import android.os.Handler
import android.os.Looper
import app.network.client.ApiClient

/**
 * Loads the app's config at start. The splash learns from it whether the request went through
 * (initialize), the server's answer (response listener), whether the answer checks out (check
 * listener) and whether the config is ready to use (ready listener). Listeners set after a result
 * is known get it at once; everything is delivered on the main thread.
 */
class AppInitializer private constructor() {
    private val main = Handler(Looper.getMainLooper())
    /**
     * These three stay null until the block posted by deliver runs. A setter replays only a
     * non-null value, so a listener set earlier simply waits for the invoke inside deliver.
     */
    private var response: Pair<Int, String>? = null
    private var checked: Boolean? = null
    private var ready: Boolean? = null
    private var onCheck: ((Boolean) -> Unit)? = null
    private var onResponse: ((Pair<Int, String>) -> Unit)? = null
    private var onReady: ((Boolean) -> Unit)? = null
    /**
     * Actions run and are cleared only when applied is true, so after a failed apply they stay
     * queued.
     */
    private val afterReady = ArrayList<() -> Unit>()

    fun setOnCheckListener(listener: (Boolean) -> Unit) {
        onCheck = listener
        checked?.let { main.post { listener(it) } }
    }

    fun setOnResponseListener(listener: (Pair<Int, String>) -> Unit) {
        onResponse = listener
        response?.let { main.post { listener(it) } }
    }

    fun setOnReadyListener(listener: (Boolean) -> Unit) {
        onReady = listener
        ready?.let { main.post { listener(it) } }
    }

    /** Runs [action] on the main thread once the config is ready (at once if it already is). */
    fun runAfterReady(action: () -> Unit) {
        if (ready == true) main.post(action) else afterReady.add(action)
    }

    private fun deliver(code: Int, body: String?) {
        val answer = Pair(code, body.orEmpty())
        val ok = code == 200
        // The && short-circuits: for any code but 200, for example 404, applyConfig is never
        // called and ready becomes false.
        val applied = ok && ApiClient.applyConfig(body)
        main.post {
            response = answer
            checked = ok
            ready = applied
            onResponse?.invoke(answer)
            onCheck?.invoke(ok)
            onReady?.invoke(applied)
            if (applied) {
                afterReady.forEach { it() }
                afterReady.clear()
            }
        }
    }

    companion object {
        /** Requests the config; [callback] gets the initializer and whether the server answered. */
        fun initialize(callback: (AppInitializer, Boolean) -> Unit) {
            val initializer = AppInitializer()
            ApiClient.requestConfig { code, body ->
                initializer.deliver(code, body)
                // This is posted after the block from deliver on the same handler, so the callback
                // sees response, checked and ready already set, and any listener it registers gets
                // the result at once. Any positive code counts as an answer.
                initializer.main.post { callback(initializer, code > 0) }
            }
        }
    }
}
