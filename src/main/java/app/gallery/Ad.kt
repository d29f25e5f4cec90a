/*
 * Immutable value holding a key, an amount and a readiness flag.
 */
package app.gallery

data class Ad(
    val key: String,
    val amount: Double,
    val isReady: Boolean
)
