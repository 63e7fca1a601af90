// Stand-in for a shrunk media library name: the timestamp adjuster, handed on to exoplayer-common's TimestampAdjuster.
package j0;

import com.google.android.exoplayer2.util.TimestampAdjuster;

public final class M_2 {
    private final TimestampAdjuster adjuster;

    public M_2(long firstSampleTimestampUs) {
        adjuster = new TimestampAdjuster(firstSampleTimestampUs);
    }

    public long f() {
        return adjuster.getTimestampOffsetUs();
    }

    public long a(long timeUs) {
        return adjuster.adjustSampleTimestamp(timeUs);
    }

    /** A 90 kHz PTS as a playback position in microseconds. */
    public long b(long pts90Khz) {
        return adjuster.adjustTsTimestamp(pts90Khz);
    }
}
