// Stand-in for a shrunk media library name: the byte reader, handed on to exoplayer-common's ParsableByteArray.
package j0;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.charset.Charset;

public final class E_2 {
    private final ParsableByteArray bytes = new ParsableByteArray();

    public void d0(byte[] data, int limit) {
        bytes.reset(data, limit);
    }

    public void g0(int count) {
        bytes.skipBytes(count);
    }

    public void u(byte[] buffer, int offset, int length) {
        bytes.readBytes(buffer, offset, length);
    }

    public int H() {
        return bytes.readUnsignedByte();
    }

    public int M() {
        return bytes.readUnsignedShort();
    }

    public long J() {
        return bytes.readUnsignedInt();
    }

    public int z() {
        return bytes.readInt();
    }

    public String N(int length) {
        return bytes.readString(length);
    }

    public String O(int length, Charset charset) {
        return bytes.readString(length, charset);
    }
}
