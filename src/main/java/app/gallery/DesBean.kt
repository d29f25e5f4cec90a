/*
 * Ties one role id to one string; equality compares both fields.
 */
package app.gallery

data class DesBean(
        val roleId: Int,
        val str: String,
)
