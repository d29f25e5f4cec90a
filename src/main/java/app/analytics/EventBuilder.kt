/*
 * Drops pairs whose value is null; for a repeated key, the last value wins.
 */
package app.analytics

/** Builds the parameter map of a logged event. */
object EventBuilder {
    fun paramsOf(vararg params: Pair<String, Any?>): Map<String, Any> =
        params.filter { it.second != null }.associate { it.first to it.second!! }
}
