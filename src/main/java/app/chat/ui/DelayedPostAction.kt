/*
 * Suspends 200 ms, then scrolls the bound scroll view fully to its bottom.
 */
package app.chat.ui

import android.view.View
import app.databinding.ActivityMessageBinding
import kotlinx.coroutines.delay

internal class DelayedPostAction(private val binding: ActivityMessageBinding) {

    private fun postRefresh(binding: ActivityMessageBinding) {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    suspend fun invokeSuspend() {
        delay(200)
        // Posted so the scroll runs on the view's UI thread.
        binding.scrollView.post {
            postRefresh(binding)
        }
    }
}
