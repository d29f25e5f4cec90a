/*
 * Lists chats with the conversation layout. It overrides onBindItem to fill the title and
 * last-message views by id, and bindItem stays empty.
 */
package app.adapter

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.gallery.ChatMessage
import app.viewholder.DataBindingHolder
import com.valbebex.app.R

/** The message page's list of conversations: each row shows the chat's title and its last message. */
class MessageAdapter : BaseBindingQuickAdapter<ChatMessage, ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.conversation

    override fun getItemId(position: Int): Long = items[position].roleId.toLong()

    // the row has no data binding: its views are set here
    override fun onBindItem(holder: DataBindingHolder, position: Int, item: ChatMessage?) {
        val chat = items[position]
        // If a view is absent from the layout, findViewById returns null and ?. skips that
        // assignment instead of throwing.
        holder.itemView.findViewById<TextView>(R.id.title)?.text = chat.lastMessage.title
        holder.itemView.findViewById<TextView>(R.id.last_message)?.text = chat.lastMessage.content
    }

    /**
     * Empty, because the row is filled by onBindItem above.
     */
    override fun bindItem(binding: ViewDataBinding, item: ChatMessage, position: Int) {
    }
}
