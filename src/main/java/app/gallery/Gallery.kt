/*
 * Holds one gallery entry whose lock and loaded state can change after construction.
 */
package app.gallery

data class Gallery(
        val id: Int = 0,
        val image: String = "",
        val imageTm: String = "",
        var isLock: Int = 0,
        var loaded: Boolean = false,
        val tagPhotoShowAd: Int = 0,
) {
    override fun toString(): String {
        // Labels image as img and imageTm as imgTm, unlike the property names.
        return "Gallery(id=$id, img=$image, imgTm=$imageTm" +
                ", isLock=$isLock" +
                ", loaded=$loaded" +
                ", tagPhotoShowAd=$tagPhotoShowAd)"
    }
}
