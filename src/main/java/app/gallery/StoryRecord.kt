package app.gallery

/**
 * A stored record of one story: its id, how it was unlocked, and its flags
 * (shown, visible, enabled) with the time it last changed. KeyValueStore.getRecords/saveRecords keep these.
 */
data class StoryRecord(
    var id: Int = 0,
    var type: Int = 0,
    var isShow: Boolean = false,
    var isVisible: Boolean = false,
    var isEnabled: Boolean = false,
    var time: Long = 0,
    var guideMessage: String = "",
)
