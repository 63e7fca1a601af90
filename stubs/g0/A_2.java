// Stand-in for a shrunk media library name: MIME types, handed on to exoplayer-common's MimeTypes.
package g0;

import com.google.android.exoplayer2.util.MimeTypes;

public final class A_2 {
    private A_2() {
    }

    public static String u(String mimeType) {
        return MimeTypes.normalizeMimeType(mimeType);
    }
}
