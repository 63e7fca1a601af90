package app.media;

import androidx.media3.common.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.List;

/**
 * splice_schedule (type 4): splice events at UTC times (seconds since the GPS epoch), for the
 * whole program or per component. A cancelled event holds only its id.
 */
public final class ChannelSection extends Encodable {
    public final List<Event> events = new ArrayList<>();

    public static final class Event {
        public long spliceEventId;
        public boolean spliceEventCancelIndicator;
        public boolean outOfNetworkIndicator;
        public boolean programSpliceFlag;
        /** The program's splice time; 0 when the splice is per component. */
        public long utcSpliceTime;
        /** Per component: its tag and its UTC splice time. */
        public final List<long[]> components = new ArrayList<>();
        public boolean autoReturn;
        /** In 90 kHz ticks; 0 when no break_duration is given. */
        public long breakDuration;
        public int uniqueProgramId;
        public int availNum;
        public int availsExpected;
    }

    public static ChannelSection parse(ParsableByteArray reader) {
        ChannelSection section = new ChannelSection();
        int spliceCount = reader.readUnsignedByte();
        for (int i = 0; i < spliceCount; i++) {
            Event event = new Event();
            section.events.add(event);
            event.spliceEventId = reader.readUnsignedInt();
            event.spliceEventCancelIndicator = (reader.readUnsignedByte() & 0x80) != 0;
            if (event.spliceEventCancelIndicator) {
                continue;
            }
            int flags = reader.readUnsignedByte();
            event.outOfNetworkIndicator = (flags & 0x80) != 0;
            event.programSpliceFlag = (flags & 0x40) != 0;
            boolean durationFlag = (flags & 0x20) != 0;
            if (event.programSpliceFlag) {
                event.utcSpliceTime = reader.readUnsignedInt();
            } else {
                int componentCount = reader.readUnsignedByte();
                for (int j = 0; j < componentCount; j++) {
                    event.components.add(new long[]{reader.readUnsignedByte(), reader.readUnsignedInt()});
                }
            }
            if (durationFlag) {
                int first = reader.readUnsignedByte();
                event.autoReturn = (first & 0x80) != 0;
                event.breakDuration = (long) (first & 1) << 32 | reader.readUnsignedInt();
            }
            event.uniqueProgramId = reader.readUnsignedShort();
            event.availNum = reader.readUnsignedByte();
            event.availsExpected = reader.readUnsignedByte();
        }
        return section;
    }
}
