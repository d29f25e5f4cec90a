package app.gallery

/**
 * A stored chat with a role: who it is with, its last message and the title the chat was given.
 * The chat list (KeyValueStore.saveChatMessages/getChatMessages) keeps these.
 */
data class ChatEntry(
    val id: Int = 0,
    val name: String = "",
    val cover: String = "",
    val head: String = "",
    val picRealHead: String = head,
    val avatar: String = head,
    val content: String = "",
    val timeMillis: Int = 0,
    val path: String = "",
    val messageType: String = "1",
    val messageBean: MessageBean = MessageBean(),
    var keyword: String = "",
    var newTitle: String = "",
    var lastMessage: MessageBean = messageBean,
)
