package app.media;

import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import androidx.media3.common.Metadata;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;

import java.nio.ByteBuffer;

/**
 * Parses one frame: reads a fixed header bit by bit, then hands the rest to a section parser
 * chosen by the type byte.
 */
public final class FrameParser extends SimpleMetadataDecoder {
    public final ParsableByteArray bufferReader = new ParsableByteArray();

    public final ParsableBitArray bitReader = new ParsableBitArray();

    public TimestampAdjuster timestampAdjuster;

    @Override
    public Metadata decode(MetadataInputBuffer input, ByteBuffer data) {
        // Recreate the timestamp adjuster when the input no longer matches it
        if (timestampAdjuster == null || input.subsampleOffsetUs != timestampAdjuster.getTimestampOffsetUs()) {
            // The adjuster is rebuilt whenever input.subsampleOffsetUs differs from its timestamp offset,
            // so a change in the input discards any earlier adjuster.
            timestampAdjuster = new TimestampAdjuster(input.timeUs);
            timestampAdjuster.adjustSampleTimestamp(input.timeUs - input.subsampleOffsetUs);
        }

        byte[] bytes = data.array();
        int limit = data.limit();
        bufferReader.reset(bytes, limit);
        bitReader.reset(bytes, limit);

        // Skips the 39 bits that come before the pts_adjustment field.
        bitReader.skipBits(39);

        // 33-bit pts_adjustment: 1 high bit followed by 32 low bits
        long ptsAdjustment = (long) bitReader.readBits(1) << 32 | (bitReader.readBits(32) & 0xFFFFFFFFL);
        bitReader.skipBits(20);
        // Length
        int length = bitReader.readBits(12);
        // Type
        int type = bitReader.readBits(8);

        // Moves the byte reader past the header just read as bits: 39 + 33 + 20 + 12 + 8 = 112
        // bits, which is 14 bytes.
        bufferReader.skipBytes(14);

        // Read Section
        Encodable section = null;
        // An unknown type leaves section null, so the result holds no entries.
        switch (type) {
            case 0:
                section = new EmptySection();
                break;
            case 6:
                section = DescriptorSection.parse(bufferReader, ptsAdjustment, timestampAdjuster);
                break;
            case 255:
                section = ProfileSection.parse(bufferReader, length, ptsAdjustment);
                break;
            case 5:
                section = TimestampSection.parse(bufferReader, ptsAdjustment, timestampAdjuster);
                break;
            case 4:
                section = ChannelSection.parse(bufferReader);
                break;
            default:
                break;
        }

        if (section == null) return new Metadata();
        return new Metadata(new Metadata.Entry[]{section});
    }
}
