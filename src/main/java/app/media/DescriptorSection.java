package app.media;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

/**
 * time_signal (type 6): one splice time.
 */
public final class DescriptorSection extends Encodable {
    /** An unspecified time; the timestamp adjuster gives it back unchanged. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** The 33-bit PTS with the pts adjustment added, or TIME_UNSET. */
    public final long ptsTime;
    public final long playbackPositionUs;

    public DescriptorSection(long ptsTime, long playbackPositionUs) {
        this.ptsTime = ptsTime;
        this.playbackPositionUs = playbackPositionUs;
    }

    public static DescriptorSection parse(ParsableByteArray reader, long ptsAdjustment, TimestampAdjuster timestampAdjuster) {
        long ptsTime = readTime(reader, ptsAdjustment);
        return new DescriptorSection(ptsTime, timestampAdjuster.adjustTsTimestamp(ptsTime));
    }

    /**
     * Reads a splice_time(): time_specified_flag, 6 reserved bits, then a 33-bit PTS, or 7 reserved
     * bits when the flag is clear. The sum with the adjustment wraps at 33 bits.
     */
    static long readTime(ParsableByteArray reader, long ptsAdjustment) {
        int first = reader.readUnsignedByte();
        if ((first & 0x80) == 0) {
            return TIME_UNSET;
        }
        return (((long) (first & 1) << 32 | reader.readUnsignedInt()) + ptsAdjustment) & 0x1FFFFFFFFL;
    }
}
