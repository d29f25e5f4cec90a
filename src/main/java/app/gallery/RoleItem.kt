/*
 * Constructor values are fixed, while unlockState and the four image URLs start at 0 or blank and
 * change only through their setters. toFindBean copies the current values into a new FindBean on
 * each call, so a URL set after a call does not appear in a FindBean made before it.
 */
package app.gallery

/**
 * A role as the resource config lists it, with the image URLs the config derives for it
 * (read and written in the bean style the config code uses). [toFindBean] gives the screens' view of it.
 */
class RoleItem(
    private val roleId: Int = 0,
    private val roleName: String = "",
    private val sort: Int = 0,
    private val dir: String = "",
    private val intro: String = "",
    private val freeCount: Int = 0,
    private val total: Int = 0,
    private val imageNames: String = "",
    private val type: Int = 1,
) {
    private var unlockState = 0
    private var head = ""
    private var cover = ""
    private var thumbnail = ""
    private var background = ""

    fun getRoleId(): Int = roleId
    fun getRoleName(): String = roleName
    fun getDir(): String = dir
    fun getFreeCount(): Int = freeCount
    fun getImageNames(): String = imageNames
    fun getUnlockState(): Int = unlockState
    fun setUnlockState(state: Int) {
        unlockState = state
    }
    fun getHead(): String = head
    fun setHead(url: String) {
        head = url
    }
    fun getCover(): String = cover
    fun setCover(url: String) {
        cover = url
    }
    fun getThumbnail(): String = thumbnail
    fun setThumbnail(url: String) {
        thumbnail = url
    }
    fun getBackground(): String = background
    fun setBackground(url: String) {
        background = url
    }

    /**
     * Fields are renamed on the way: dir becomes imgDir, unlockState becomes roleUnlockControl,
     * type becomes roleType and thumbnail becomes coverTm; background has no FindBean field here
     * and is left out.
     */
    fun toFindBean(): FindBean = FindBean(
        roleId = roleId,
        roleName = roleName,
        imgDir = dir,
        roleUnlockControl = unlockState,
        roleType = type,
        head = head,
        cover = cover,
        coverTm = thumbnail,
    )
}
