/*
 * Extends media3's SeekMap with a position-to-time lookup, the bitrate, the data start and the
 * file size.
 */
package app.seek;

import androidx.media3.extractor.SeekMap;

/**
 * A seek map that also maps byte positions back to times and knows the stream's bitrate and extent.
 */
public interface Seeker extends SeekMap {

    long getTimeUs(long position);

    int getBitrate();

    long getDataStartPosition();

    long getFileSize();
}
