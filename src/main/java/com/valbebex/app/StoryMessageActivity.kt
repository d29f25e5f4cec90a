/*
 * Opens the story chat screen by inflating its binding, making it the content view and passing
 * both to StoryChatScreen for all further setup.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.StoryChatScreen
import app.databinding.ChatRoomBinding

class StoryMessageActivity : AppCompatActivity() {

    private lateinit var binding: ChatRoomBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatRoomBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        StoryChatScreen.setupPage(this, binding)
    }
}
