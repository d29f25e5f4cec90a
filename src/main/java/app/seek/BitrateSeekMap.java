package app.seek;

import app.extractor.IndexSeekMap;
import androidx.media3.common.C;
import androidx.media3.extractor.SeekMap;

import app.util.MathUtils;

import java.math.RoundingMode;

/**
 * Seek map backed by an IndexSeekMap. The bitrate is derived once, from the file size
 * and the duration.
 */
final class BitrateSeekMap implements Seeker {
    private final long fileSize;
    private final long dataStartPosition;
    private final IndexSeekMap delegate;
    private final int bitrate;

    public BitrateSeekMap(long durationUs, long fileSize, long dataStartPosition) {
        // The delegate starts with a single entry that pairs dataStartPosition with time 0.
        this.delegate = new IndexSeekMap(new long[] { dataStartPosition }, new long[] { 0L }, durationUs);
        this.fileSize = fileSize;
        this.dataStartPosition = dataStartPosition;

        // This initial value is kept when durationUs equals the sentinel, or when bps falls
        // outside 1..Integer.MAX_VALUE.
        int calculatedBitrate = C.RATE_UNSET_INT;
        if (durationUs != C.TIME_UNSET) {
            // Data bits per second: data bytes times 8,000,000, divided by durationUs and rounded
            // half up. For example, 1,000,000 data bytes over 4,000,000 gives 2,000,000.
            long bps = MathUtils.multiplyDivide(fileSize - dataStartPosition, 8_000_000L, durationUs,
                    RoundingMode.HALF_UP);
            if (bps > 0L && bps <= Integer.MAX_VALUE) {
                calculatedBitrate = (int) bps;
            }
        }
        this.bitrate = calculatedBitrate;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public long getDataStartPosition() {
        return dataStartPosition;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    /**
     * A point near an existing one is ignored. See isNearby.
     */
    public void addSeekPoint(long timeUs, long fileOffset) {
        if (isNearby(timeUs)) {
            return;
        }

        delegate.addSeekPoint(timeUs, fileOffset);
    }

    @Override
    public long getDurationUs() {
        return delegate.getDurationUs();
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long positionUs) {
        return delegate.getSeekPoints(positionUs);
    }

    @Override
    public long getTimeUs(long position) {
        return delegate.getTimeUs(position);
    }

    @Override
    public boolean isSeekable() {
        return delegate.isSeekable();
    }

    void flushBefore(long position) {
        delegate.flushBefore(position);
    }

    public boolean isNearby(long timeUs) {
        // The tolerance is 100000, in the same units as timeUs.
        return delegate.isNearby(timeUs, 100000L);
    }
}
