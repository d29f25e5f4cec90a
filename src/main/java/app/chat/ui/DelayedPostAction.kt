package app.chat.ui

import android.view.View
import app.databinding.AbstractListBinding
import kotlinx.coroutines.delay

internal class DelayedPostAction(private val binding: AbstractListBinding) {

    private fun postRefresh(binding: AbstractListBinding) {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    suspend fun invokeSuspend() {
        delay(200)
        binding.scrollView.post {
            postRefresh(binding)
        }
    }
}
