/*
 * Array helpers: shared empty arrays, capacity rounding to sizes of the form 2^i − 12 bytes, and
 * binary search over the sorted prefix of a primitive array.
 */
package app.collections

object ArrayUtils {
    val EMPTY_INTS: IntArray = intArrayOf()

    val EMPTY_LONGS: LongArray = longArrayOf()

    val EMPTY_OBJECTS: Array<Any> = arrayOf()

    fun roundUpToIntArraySize(size: Int): Int {
        // Rounds in bytes, then back to elements. For example, size 10 is 40 bytes, which rounds
        // to 52, giving 13 ints.
        return roundToBufferSize(size * 4) / 4
    }

    fun roundUpToLongArraySize(size: Int): Int {
        return roundToBufferSize(size * 8) / 8
    }

    // Smallest (2^i - 12) for i in 4..31 that holds size; size itself if none does.
    fun roundToBufferSize(size: Int): Int {
        for (i in 4..31) {
            // For example, size 16 fails at 4 (i = 4) and fits at 20 (i = 5), and size 100 returns
            // 116 (i = 7).
            val bufferSize = (1 shl i) - 12
            if (size <= bufferSize) {
                return bufferSize
            }
        }
        return size
    }

    // Index of value in the first size elements, or the complement of its insertion point.
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            // This parses as (low + high) ushr 1. The unsigned shift keeps the midpoint correct
            // even if the sum overflows Int.
            val mid = low + high ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else if (midVal > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        // Searching 5 in [1, 3, 7] ends with low = 2 and returns -3, so the caller inserts at the
        // bitwise complement, index 2.
        return low.inv()
    }

    fun binarySearch(array: LongArray, size: Int, value: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = low + high ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else if (midVal > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }

    fun objectsEqual(a: Any?, b: Any?): Boolean {
        return a == b
    }
}
