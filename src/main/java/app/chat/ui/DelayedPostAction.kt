package app.chat.ui

import app.databinding.ActivityMessageBinding
import kotlinx.coroutines.delay

internal class DelayedPostAction(private val binding: ActivityMessageBinding) {

    private fun postRefresh(binding: ActivityMessageBinding) {
        binding.scrollView.fullScroll(130)
    }

    suspend fun invokeSuspend() {
        delay(200)
        binding.scrollView.post {
            postRefresh(binding)
        }
    }
}
