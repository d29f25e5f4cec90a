/*
 * A single-method interface, so a Kotlin lambda converts to it directly.
 */
package app.actions

/** Called after a view switch has changed what is shown. */
fun interface ActionListener {
    fun invoke()
}
