/*
 * Pairs two image strings with an unlock flag that starts false and can change.
 */
package app.gallery

data class CommonImage(
        val image: String,
        val imageTm: String,
        var isUnlock: Boolean = false,
)
