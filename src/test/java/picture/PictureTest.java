package picture;

import static org.junit.Assert.*;

import g0.y_2;

import com.google.android.exoplayer2.MediaMetadata;

import j0.E_2;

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
        data[19999] = 7;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeInt(10);
        out.writeBytes("image/jpeg");
        out.writeInt(5);
        out.writeBytes("cover");
        for (int value : new int[]{640, 480, 24, 0, data.length}) {
            out.writeInt(value);
        }
        out.write(data);
        E_2 reader = new E_2();
        reader.d0(bytes.toByteArray(), bytes.size());

        Picture picture = Picture.fromStream(reader);
        assertEquals(new Picture(3, "image/jpeg", "cover", 640, 480, 24, 0, data), picture);

        y_2.b_2 builder = new y_2.b_2();
        picture.a(builder);
        MediaMetadata metadata = builder.builder.build();
        assertArrayEquals(data, metadata.artworkData);
        assertEquals(Integer.valueOf(3), metadata.artworkDataType);
    }
}
