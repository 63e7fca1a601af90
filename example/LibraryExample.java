/*
 * Runs four library pieces under Robolectric and prints what each one yields, with no assertions,
 * so the printed lines are the only check. It parses a splice section into a descriptor, reads a
 * picture block into media metadata, writes a CompoundResult to a Parcel and reads it back, and
 * builds a CredentialsClient to print its service settings. The four steps share no state and can
 * run in any order.
 */
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import app.media.DescriptorSection;
import app.media.FrameParser;

import auth.credentials.CredentialsClient;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.common.io.BaseEncoding;

import androidx.media3.common.MediaMetadata;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parcel.models.CompoundResult;

import picture.Picture;

/** The library parts at work: prints what each gives. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    /**
     * Accepts only lowercase hex digits in pairs; Guava's decoder throws IllegalArgumentException
     * on uppercase letters or an odd length.
     */
    static byte[] hex(String hex) {
        return BaseEncoding.base16().lowerCase().decode(hex);
    }

    @Test
    public void run() {
        // A splice_info_section holding a time_signal at PTS 90000 (1 s), no pts adjustment.
        MetadataInputBuffer input = new MetadataInputBuffer();
        // ByteBuffer.wrap shares the decoded array without copying it. The first decoded entry is
        // cast to DescriptorSection, so an empty list or another entry type throws here.
        DescriptorSection signal = (DescriptorSection) new FrameParser()
                .decode(input, ByteBuffer.wrap(hex("fc3011000000000000fffff00506fe00015f90"))).get(0);
        System.out.println("FrameParser: time_signal ptsTime=" + signal.ptsTime + " playbackPositionUs=" + signal.playbackPositionUs);

        // A picture block: front cover (3), image/png, no description, 1x1, 32 bits, 4 data bytes.
        ParsableByteArray reader = new ParsableByteArray();
        byte[] block = hex("0000000300000009696d6167652f706e6700000000000000010000000100000020000000000000000489504e47");
        // Resetting with the whole array and its length starts the reader at position 0 with every
        // byte readable, which is where fromStream begins.
        reader.reset(block, block.length);
        Picture picture = Picture.fromStream(reader);
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        // The picture writes its fields into the builder, so build must come after this call. The
        // artwork bytes are then printed as lowercase hex for comparison with the input.
        picture.populateMediaMetadata(builder);
        MediaMetadata metadata = builder.build();
        System.out.println(picture + " " + picture.width + "x" + picture.height + " -> artwork "
                + BaseEncoding.base16().lowerCase().encode(metadata.artworkData) + " type " + metadata.artworkDataType);

        // Writing leaves the parcel's position at the end of the data, so it is rewound to 0
        // before the read. Without the rewind, createFromParcel would start past the written
        // fields.
        Parcel parcel = Parcel.obtain();
        new CompoundResult(1, 2, 10L, 20L, 3).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // CREATOR reads the fields back in the order writeToParcel wrote them.
        CompoundResult result = CompoundResult.CREATOR.createFromParcel(parcel);
        System.out.println("CompoundResult read back: primary=" + result.primary + " secondary=" + result.secondary
                + " flags=" + result.flags + " range=" + result.range.start + ".." + result.range.end);

        // Robolectric's application supplies the context, and the main looper is the one this test
        // thread runs.
        Context context = RuntimeEnvironment.getApplication();
        // Both connection callbacks and the failure listener do nothing, so only the client's
        // static settings matter here.
        CredentialsClient client = new CredentialsClient(context, Looper.getMainLooper(), new ClientSettings.Builder().build(), null,
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle hint) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                }, failure -> {});
        // Bundle.getString returns null for a missing key, so an absent session token prints as
        // "null".
        System.out.println("CredentialsClient: " + client.getServiceDescriptor() + " " + client.getStartServiceAction()
                + " min " + client.getMinApkVersion() + " token " + client.getGetServiceRequestExtraArgs().getString("session_token"));
    }
}
