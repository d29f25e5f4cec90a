/*
 * Carries message fields with a default for every property, so any subset can be passed by name.
 */
package app.gallery

/**
 * Its var fields can change after creation, and they still feed the generated equals and hashCode.
 */
data class MessageBean(
    val isShow: Boolean = true,
    val isAi: Boolean = false,
    val onlyUserShow: Boolean = false,
    val head: String = "",
    var sending: Boolean = true,
    var loaded: Boolean = false,
    var isLock: Int = 0,
    val tagPhotoShowAd: Int = 0,
    val messageType: Int = 1,
    var content: String = "",
    var originContent: String = "",
    var messageDate: Long = 0,
    val headRes: Boolean = false,
    val photoId: Int = 0,
    val content1: String = "",
    val isTip: Boolean = false,
    val duration: Long = 0,
    var isReceived: Boolean = false,
    var isSelected: Boolean = false,
    val id: Int = 0,
)
