/*
 * Writes a block in the field order of a FLAC picture block, using DataOutputStream's big-endian
 * ints ahead of each ASCII string. It checks that Picture.fromStream reads every field back and
 * that populateMediaMetadata passes the bytes and picture type on as artwork.
 */
package picture;

import static org.junit.Assert.*;

import androidx.media3.common.MediaMetadata;

import androidx.media3.common.util.ParsableByteArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    @Test
    public void readsABlockAndGivesItsBytesAsArtwork() throws IOException {
        byte[] data = new byte[20000];
        // A large payload with a set last byte shows that the whole length is read.
        data[19999] = 7;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeInt(10);
        out.writeBytes("image/jpeg");
        out.writeInt(5);
        out.writeBytes("cover");
        // These are width, height, colour depth, colour count, then the payload length.
        for (int value : new int[]{640, 480, 24, 0, data.length}) {
            out.writeInt(value);
        }
        out.write(data);
        ParsableByteArray reader = new ParsableByteArray();
        reader.reset(bytes.toByteArray(), bytes.size());

        Picture picture = Picture.fromStream(reader);
        assertEquals(new Picture(3, "image/jpeg", "cover", 640, 480, 24, 0, data), picture);

        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        picture.populateMediaMetadata(builder);
        MediaMetadata metadata = builder.build();
        assertArrayEquals(data, metadata.artworkData);
        // The artwork type is the picture type 3 written first.
        assertEquals(Integer.valueOf(3), metadata.artworkDataType);
    }
}
