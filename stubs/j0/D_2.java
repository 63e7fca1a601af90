// Stand-in for a shrunk media library name: the bit reader, handed on to exoplayer-common's ParsableBitArray.
package j0;

import com.google.android.exoplayer2.util.ParsableBitArray;

public final class D_2 {
    private final ParsableBitArray bits = new ParsableBitArray();

    public void o(byte[] data, int limit) {
        bits.reset(data, limit);
    }

    public void r(int count) {
        bits.skipBits(count);
    }

    public int h(int count) {
        return bits.readBits(count);
    }
}
