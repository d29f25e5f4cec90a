/*
 * Keeps times and byte positions in two parallel lists. Lookups in either direction binary-search
 * the list on that side, so both lists must stay sorted and index-aligned, and addSeekPoint and
 * flushBefore change them together.
 */
package app.extractor;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A growing index of seek points, each a time paired with a byte position, both in rising order.
 * Unlike media3's own IndexSeekMap (fixed once built in this version), points can be added and
 * dropped, and a byte position maps back to its time.
 */
public final class IndexSeekMap implements SeekMap {
    private final List<Long> positions = new ArrayList<>();
    private final List<Long> timesUs = new ArrayList<>();
    private final long durationUs;

    /**
     * timesUs must be at least as long as positions; each pair goes through addSeekPoint, so the
     * same order rule applies.
     */
    public IndexSeekMap(long[] positions, long[] timesUs, long durationUs) {
        for (int i = 0; i < positions.length; i++) {
            addSeekPoint(timesUs[i], positions[i]);
        }
        this.durationUs = durationUs;
    }

    /**
     * Appends without checks, so each new time and position must be no lower than the last for the
     * binary searches to stay valid.
     */
    public void addSeekPoint(long timeUs, long position) {
        timesUs.add(timeUs);
        positions.add(position);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return !timesUs.isEmpty();
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        if (timesUs.isEmpty()) {
            return new SeekMap.SeekPoints(SeekPoint.START);
        }
        // Example: with times 0, 1000, 2000 and positions 0, 500, 900, asking for 1500 gives index
        // 1, so the pair is (1000, 500) and (2000, 900).
        int index = floor(timesUs, timeUs);
        SeekPoint first = new SeekPoint(timesUs.get(index), positions.get(index));
        // An exact hit, a time before the first point, or the last point yields one point; asking
        // for 2500 above returns only (2000, 900).
        if (first.timeUs >= timeUs || index == timesUs.size() - 1) {
            return new SeekMap.SeekPoints(first);
        }
        return new SeekMap.SeekPoints(first, new SeekPoint(timesUs.get(index + 1), positions.get(index + 1)));
    }

    /** The time of the last point at or before the position. */
    public long getTimeUs(long position) {
        if (positions.isEmpty()) {
            return 0L;
        }
        return timesUs.get(floor(positions, position));
    }

    /** Whether the time lies closer than the tolerance to the last point of the index. */
    public boolean isNearby(long timeUs, long toleranceUs) {
        // A time earlier than the last point gives a negative difference, so it also counts as
        // near for any positive tolerance.
        return !timesUs.isEmpty() && timeUs - timesUs.get(timesUs.size() - 1) < toleranceUs;
    }

    /** Drops the points whose byte position lies before the given one. */
    public void flushBefore(long position) {
        int count = 0;
        while (count < positions.size() && positions.get(count) < position) {
            count++;
        }
        positions.subList(0, count).clear();
        timesUs.subList(0, count).clear();
    }

    /** The index of the last value at or below the given one, or 0 when all lie above it. */
    private static int floor(List<Long> values, long value) {
        int index = Collections.binarySearch(values, value);
        // A miss returns minus the insertion point minus one, so -index - 2 is the slot just
        // before it. Example: 1500 among 0, 1000, 2000 returns -3, giving 1; a value below all
        // returns -1, giving -1, raised to 0. With equal values the search may hit any of them.
        return index >= 0 ? index : Math.max(0, -index - 2);
    }
}
