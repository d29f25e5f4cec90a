/*
 * Describes one role with profile fields and image strings. Every field has a default, so it can
 * be built with no arguments. roleUnlockControl and the four image fields are var and may change
 * after construction.
 */
package app.gallery

data class FindBean(
        val roleId: Int = 0,
        val roleName: String = "",
        val roleAge: Int = 0,
        val roleCountry: String = "",
        val imgDir: String = "",
        val rolePhotoIntialState: Int = 0,
        var roleUnlockControl: Int = 0,
        val rolePhotoReviewControl: String = "",
        val roleType: Int = 1,

        var head: String = "",
        var cover: String = "",
        var coverTm: String = "",
        var coverTmSuffix: String = "",
) {
    override fun toString(): String {
        // Writes coverTmSuffix straight after coverTm with no separator, so the suffix does not
        // appear as a field of its own.
        return "FindBean(roleId=$roleId, roleName=$roleName, roleAge=$roleAge" +
                ", roleCountry=$roleCountry" +
                ", imgDir=$imgDir" +
                ", rolePhotoIntialState=$rolePhotoIntialState" +
                ", roleUnlockControl=$roleUnlockControl" +
                ", rolePhotoReviewControl=$rolePhotoReviewControl" +
                ", roleType=$roleType" +
                ", head=$head, cover=$cover, coverTm=$coverTm$coverTmSuffix)"
    }
}
