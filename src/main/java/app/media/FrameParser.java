package app.media;

import U0.b_2;
import U0.d_2;

import g0.z_2;

import j0.D_2;
import j0.E_2;
import j0.M_2;

import java.nio.ByteBuffer;

/**
 * Parses one frame: reads a fixed header bit by bit, then hands the rest to a section parser
 * chosen by the type byte.
 */
public final class FrameParser extends d_2 {
    public final E_2 bufferReader = new E_2();

    public final D_2 bitReader = new D_2();

    public M_2 state;

    @Override
    public z_2 b(b_2 input, ByteBuffer data) {
        // Recreate the state when the input no longer matches it
        if (state == null || input.q != state.f()) {
            // State is rebuilt whenever input.q differs from state.f(), so a change in the input
            // discards any earlier state.
            state = new M_2(input.m);
            state.a(input.m - input.q);
        }

        byte[] bytes = data.array();
        int limit = data.limit();
        bufferReader.d0(bytes, limit);
        bitReader.o(bytes, limit);

        // Skips the 39 bits that come before the time field.
        bitReader.r(39);

        // 33-bit time value: 1 high bit followed by 32 low bits
        long time = (long) bitReader.h(1) << 32 | (bitReader.h(32) & 0xFFFFFFFFL);
        bitReader.r(20);
        // Length
        int length = bitReader.h(12);
        // Type
        int type = bitReader.h(8);

        // Moves the byte reader past the header just read as bits: 39 + 33 + 20 + 12 + 8 = 112
        // bits, which is 14 bytes.
        bufferReader.g0(14);

        // Read Section
        Encodable section = null;
        // An unknown type leaves section null, so the result holds no entries.
        switch (type) {
            case 0:
                section = new EmptySection();
                break;
            case 6:
                section = DescriptorSection.parse(bufferReader, time, state);
                break;
            case 255:
                section = ProfileSection.parse(bufferReader, length, time);
                break;
            case 5:
                section = TimestampSection.parse(bufferReader, time, state);
                break;
            case 4:
                section = ChannelSection.parse(bufferReader);
                break;
            default:
                break;
        }

        if (section == null) return new z_2();
        return new z_2(new z_2.a_2[]{section});
    }
}
