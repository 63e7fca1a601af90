/*
 * Parses a splice_insert by reading its fields from the reader in stream order, so each read
 * depends on the flags read before it. A cancelled event stops after its id and leaves every other
 * field at its default. Each splice time goes through DescriptorSection.readTime, which adds the
 * pts adjustment, and then through the timestamp adjuster to give a playback position.
 */
package app.media;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

import java.util.ArrayList;
import java.util.List;

/**
 * splice_insert (type 5): one splice event, at a program time or at a time per component. A
 * cancelled event holds only its id; times not given are DescriptorSection.TIME_UNSET.
 */
public final class TimestampSection extends Encodable {
    public long spliceEventId;
    public boolean spliceEventCancelIndicator;
    public boolean outOfNetworkIndicator;
    public boolean programSpliceFlag;
    public boolean spliceImmediateFlag;
    public long ptsTime = DescriptorSection.TIME_UNSET;
    public long playbackPositionUs = DescriptorSection.TIME_UNSET;
    public final List<Component> components = new ArrayList<>();
    public boolean autoReturn;
    /** In 90 kHz ticks; 0 when no break_duration is given. */
    public long breakDuration;
    public int uniqueProgramId;
    public int availNum;
    public int availsExpected;

    public static final class Component {
        public final int componentTag;
        public final long ptsTime;
        public final long playbackPositionUs;

        public Component(int componentTag, long ptsTime, long playbackPositionUs) {
            this.componentTag = componentTag;
            this.ptsTime = ptsTime;
            this.playbackPositionUs = playbackPositionUs;
        }
    }

    public static TimestampSection parse(ParsableByteArray reader, long ptsAdjustment, TimestampAdjuster timestampAdjuster) {
        TimestampSection section = new TimestampSection();
        section.spliceEventId = reader.readUnsignedInt();
        // Only the top bit is the cancel indicator; the other seven bits of the byte are skipped.
        section.spliceEventCancelIndicator = (reader.readUnsignedByte() & 0x80) != 0;
        if (section.spliceEventCancelIndicator) {
            return section;
        }
        int flags = reader.readUnsignedByte();
        section.outOfNetworkIndicator = (flags & 0x80) != 0;
        section.programSpliceFlag = (flags & 0x40) != 0;
        boolean durationFlag = (flags & 0x20) != 0;
        section.spliceImmediateFlag = (flags & 0x10) != 0;
        // An immediate splice carries no splice_time, so ptsTime and playbackPositionUs keep
        // TIME_UNSET.
        if (section.programSpliceFlag && !section.spliceImmediateFlag) {
            section.ptsTime = DescriptorSection.readTime(reader, ptsAdjustment);
            section.playbackPositionUs = timestampAdjuster.adjustTsTimestamp(section.ptsTime);
        }
        // When the splice is per component, the list gets one entry per tag; with the immediate
        // flag set no time is read, and the adjuster passes TIME_UNSET back unchanged.
        if (!section.programSpliceFlag) {
            int componentCount = reader.readUnsignedByte();
            for (int i = 0; i < componentCount; i++) {
                int componentTag = reader.readUnsignedByte();
                long ptsTime = section.spliceImmediateFlag ? DescriptorSection.TIME_UNSET : DescriptorSection.readTime(reader, ptsAdjustment);
                section.components.add(new Component(componentTag, ptsTime, timestampAdjuster.adjustTsTimestamp(ptsTime)));
            }
        }
        if (durationFlag) {
            int first = reader.readUnsignedByte();
            section.autoReturn = (first & 0x80) != 0;
            // The low bit of the first byte is bit 32 of the duration: a first byte of 0x81 and a
            // next word of 0x10 give autoReturn true and a duration of 4294967312 ticks.
            section.breakDuration = (long) (first & 1) << 32 | reader.readUnsignedInt();
        }
        // These three trailing fields are read for every event that is not cancelled.
        section.uniqueProgramId = reader.readUnsignedShort();
        section.availNum = reader.readUnsignedByte();
        section.availsExpected = reader.readUnsignedByte();
        return section;
    }
}
