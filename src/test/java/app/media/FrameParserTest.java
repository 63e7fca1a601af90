/*
 * Builds SCTE-35 splice_info_section bytes by hand and decodes them with FrameParser, checking
 * which entry each splice command type yields and the fields read from it. The decode helper fixes
 * pts_adjustment at 90001 and gives the input a 0.5 s subsample offset, so PTS values and playback
 * positions can be traced by hand.
 */
package app.media;

import static org.junit.Assert.*;

import androidx.media3.extractor.metadata.MetadataInputBuffer;

import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameParserTest {
    /** A splice_info_section header with a pts_adjustment of 90001, then the command. */
    static Metadata decode(int type, int... command) {
        // There are five bytes up to the top bit of pts_adjustment, four for its low 32 bits, then
        // five for cw_index, tier, command length and type, which makes 14 before the command.
        ByteBuffer data = ByteBuffer.allocate(14 + command.length);
        data.put(new byte[]{(byte) 0xFC, 0x30, 0, 0, 0}).putInt(90001);
        // The tier's 12 set bits fill 0xFF and the top half of the next byte, whose low half holds
        // the command length's top 4 bits.
        data.put(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) (0xF0 | command.length >> 8), (byte) command.length, (byte) type});
        for (int b : command) {
            data.put((byte) b);
        }
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.timeUs = 2_000_000;
        input.subsampleOffsetUs = 500_000;
        return new FrameParser().decode(input, data);
    }

    @Test
    public void eachKnownTypeGivesOneEntryAndAnUnknownTypeNone() {
        assertTrue(decode(0).get(0) instanceof EmptySection);
        assertEquals(0, decode(7).length());

        // One event: program splice at a UTC time, with a 1 s break that returns.
        ChannelSection.Event event = ((ChannelSection) decode(4, 1, 0, 0, 0, 9, 0x7F, 0xFF, 0x12, 0x34, 0x56, 0x78,
                0xFE, 0, 1, 0x5F, 0x90, 1, 2, 3, 4).get(0)).events.get(0);
        // The break_duration bytes 0x00015F90 give 90000 ticks, one second at 90 kHz.
        assertEquals(9, event.spliceEventId);
        assertTrue(event.outOfNetworkIndicator && event.programSpliceFlag && event.autoReturn);
        assertEquals(0x12345678, event.utcSpliceTime);
        assertEquals(90000, event.breakDuration);
        assertEquals(0x0102, event.uniqueProgramId);
        assertEquals(4, event.availsExpected);

        // Program splice at PTS 89999: 180000 with the adjustment, 2 s plus the 0.5 s offset.
        TimestampSection insert = (TimestampSection) decode(5, 0, 0, 0, 7, 0x7F, 0xCF, 0xFE, 0, 1, 0x5F, 0x8F, 0, 5, 1, 1).get(0);
        // Flags byte 0xCF sets out_of_network and program_splice without a duration, so only a
        // splice_time follows, with PTS bytes 0x00015F8F, that is 89999.
        assertEquals(7, insert.spliceEventId);
        assertTrue(insert.outOfNetworkIndicator && insert.programSpliceFlag);
        assertEquals(180000, insert.ptsTime);
        assertEquals(2_500_000, insert.playbackPositionUs);
        assertEquals(5, insert.uniqueProgramId);

        // The largest 33-bit PTS plus the adjustment wraps to 90000.
        DescriptorSection signal = (DescriptorSection) decode(6, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF).get(0);
        // (2^33 − 1) + 90001 = 2^33 + 90000, which modulo 2^33 is 90000, one second.
        assertEquals(90000, signal.ptsTime);
        assertEquals(1_500_000, signal.playbackPositionUs);

        ProfileSection command = (ProfileSection) decode(255, 0x43, 0x55, 0x45, 0x49, 1, 2).get(0);
        // The first four command bytes form the identifier, and the rest are kept as commandBytes.
        assertEquals(0x43554549L, command.identifier);
        assertArrayEquals(new byte[]{1, 2}, command.commandBytes);
        assertEquals(90001, command.ptsAdjustment);
    }
}
