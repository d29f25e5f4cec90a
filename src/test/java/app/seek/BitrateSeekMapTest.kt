/*
 * Checks BitrateSeekMap's mapping between times in microseconds and byte positions. It covers the
 * bitrate derived from the duration and data range, the seek points returned as points are added
 * and flushed, and the unset bitrate when the duration or the range is unusable.
 */
package app.seek

import androidx.media3.common.C
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.SeekPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BitrateSeekMapTest {

    @Test
    fun seekPointsMapTimesAndPositionsBothWays() {
        // 1,000,000 bytes over 4 s
        val map = BitrateSeekMap(4_000_000L, 1_000_100L, 100L)
        // 1,000,100 − 100 = 1,000,000 bytes, and 1,000,000 bytes × 8 bits ÷ 4 s gives 2,000,000
        // bits per second.
        assertEquals(2_000_000, map.bitrate)
        // before any other point, time 0 maps to the start of the data
        assertEquals(SeekMap.SeekPoints(SeekPoint(0L, 100L)), map.getSeekPoints(500_000L))
        map.addSeekPoint(1_000_000L, 1_250_100L)
        map.addSeekPoint(1_050_000L, 1_262_600L) // closer than 100 ms to the last point: ignored
        map.addSeekPoint(2_000_000L, 1_500_100L)

        assertTrue(map.isSeekable)
        assertEquals(
            SeekMap.SeekPoints(SeekPoint(1_000_000L, 1_250_100L), SeekPoint(2_000_000L, 1_500_100L)),
            map.getSeekPoints(1_500_000L),
        )
        assertEquals(SeekMap.SeekPoints(SeekPoint(2_000_000L, 1_500_100L)), map.getSeekPoints(3_000_000L))
        // Position 1,300,000 lies past the 1 s point at 1,250,100. The expected answer is that
        // point's time, not a value between it and the next point.
        assertEquals(1_000_000L, map.getTimeUs(1_300_000L))

        map.flushBefore(1_250_100L)
        assertEquals(SeekMap.SeekPoints(SeekPoint(1_000_000L, 1_250_100L)), map.getSeekPoints(0L))
    }

    @Test
    fun bitrateIsUnsetWithoutADurationOrAPositiveRate() {
        assertEquals(C.RATE_UNSET_INT, BitrateSeekMap(C.TIME_UNSET, 1_000_100L, 100L).bitrate)
        // End and start are swapped here, so the data size is negative.
        assertEquals(C.RATE_UNSET_INT, BitrateSeekMap(4_000_000L, 100L, 1_000_100L).bitrate)
        assertFalse(BitrateSeekMap(4_000_000L, 100L, 0L).isNearby(200_000L))
    }
}
