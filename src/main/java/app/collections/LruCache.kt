/*
 * Wraps an access-ordered LinkedHashMap. A get or a put of a present key moves it to the end.
 * entries() returns the live view, so removals through it change the cache. Nothing is evicted
 * except by remove.
 */
package app.collections

import java.util.LinkedHashMap

class LruCache(initialCapacity: Int, loadFactor: Float) {
    // Access-ordered, so iteration runs from least to most recently used.
    private val map = LinkedHashMap<Any, Any>(initialCapacity, loadFactor, true)

    fun put(key: Any, value: Any): Any? {
        return map.put(key, value)
    }

    operator fun get(key: Any): Any? {
        return map[key]
    }

    fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    fun remove(key: Any): Any? {
        return map.remove(key)
    }

    fun entries(): MutableSet<MutableMap.MutableEntry<Any, Any>> {
        return map.entries
    }
}
