// Stand-in for a shrunk media library name: media metadata, handed on to exoplayer-common's MediaMetadata.
package g0;

import com.google.android.exoplayer2.MediaMetadata;

public final class y_2 {
    private y_2() {
    }

    /** The builder of media metadata. */
    public static final class b_2 {
        public final MediaMetadata.Builder builder = new MediaMetadata.Builder();

        public void L(byte[] data, int type) {
            builder.maybeSetArtworkData(data, type);
        }
    }
}
