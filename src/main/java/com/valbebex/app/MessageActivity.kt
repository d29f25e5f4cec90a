/*
 * Opens a message screen by inflating its binding, making it the content view and passing both to
 * RoleChatScreen to set up the views.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.RoleChatScreen
import app.databinding.ActivityMessageBinding

class MessageActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMessageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        RoleChatScreen.initView(this, binding)
    }
}
