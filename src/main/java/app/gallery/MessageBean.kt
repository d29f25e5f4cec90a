package app.gallery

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
    val messageDate: Long = 0,
)
