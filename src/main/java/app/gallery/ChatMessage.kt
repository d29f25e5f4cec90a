/*
 * Maps a stored ChatEntry to the list's row: a messageType that is not a number, such as "a",
 * becomes 1, and the title falls back to the entry's name while newTitle is blank.
 */
package app.gallery

/** A conversation as the message list shows it: the role, the kind of chat (1 = text) and its last message. */
data class ChatMessage(
    val roleId: Int,
    val type: Int,
    val lastMessage: LastMessage,
) {
    data class LastMessage(val content: String, val title: String, val time: Long)

    companion object {
        /** The message list's view of a stored chat. */
        fun from(entry: ChatEntry): ChatMessage = ChatMessage(
            roleId = entry.id,
            type = entry.messageType.toIntOrNull() ?: 1,
            lastMessage = LastMessage(
                content = entry.lastMessage.content,
                title = entry.newTitle.ifBlank { entry.name },
                time = entry.lastMessage.messageDate,
            ),
        )
    }
}
