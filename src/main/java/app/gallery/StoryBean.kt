/*
 * Carries story fields, each with a default, so an instance can be built with no arguments.
 */
package app.gallery

/**
 * Changing var fields such as chatted or lastDate changes equality and hash.
 */
data class StoryBean(
    val roleId: Int = 0,
    val roleName: String = "",
    val imgDir: String = "",
    var roleUnlockControl: Int = 0,
    val hotTagEnabled: Int = 0,
    var head: String = "",
    var cover: String = "",
    var coverTm: String = "",
    var chatted: Boolean = false,
    var isClick: Boolean = false,
    var isGuideShow: Boolean = false,
    var guideMessage: String = "",
    var lastDate: Long = 0,
    var resourcePath: String = "",
)
