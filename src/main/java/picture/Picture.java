/*
 * Holds one embedded picture as a media metadata entry and parses it from a byte stream.
 * fromStream reads a fixed order of big-endian ints and length-prefixed strings, followed by the
 * image bytes. populateMediaMetadata hands the bytes and picture type to a MediaMetadata builder
 * as artwork. equals and hashCode use every field, and the image bytes are compared by content.
 */
package picture;

import androidx.media3.common.MimeTypes;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

import androidx.media3.common.util.ParsableByteArray;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Picture implements Metadata.Entry {
  public final int type;
  public final String mimeType;
  public final String description;
  public final int width;
  public final int height;
  public final int depth;
  public final int quality;
  public final byte[] data;

  public Picture(int type, String mimeType, String description, int width, int height,
                 int depth, int quality, byte[] data) {
    this.type = type;
    this.mimeType = mimeType;
    this.description = description;
    this.width = width;
    this.height = height;
    this.depth = depth;
    this.quality = quality;
    this.data = data;
  }

  public static Picture fromStream(ParsableByteArray dataReader) {
    int type = dataReader.readInt();
    // The MIME type is read as US-ASCII from its length prefix and then normalized; the
    // description has its own length prefix.
    String mimeType = MimeTypes.normalizeMimeType(
      dataReader.readString(dataReader.readInt(), StandardCharsets.US_ASCII));
    String description = dataReader.readString(dataReader.readInt());
    int width = dataReader.readInt();
    int height = dataReader.readInt();
    int depth = dataReader.readInt();
    int quality = dataReader.readInt();
    int length = dataReader.readInt();
    // The buffer starts at no more than 8192 bytes and doubles until it reaches the declared
    // length. For a length of 20000, it reads 8192 bytes, grows to 16384 and reads 8192 more, then
    // grows to 20000 and reads the last 3616.
    byte[] data = new byte[Math.min(length, 8192)];
    int offset = 0;
    while (offset < length) {
      if (offset == data.length) {
        // The doubling is computed in long so it cannot overflow int before being capped at
        // length.
        data = Arrays.copyOf(data, (int) Math.min(length, 2L * data.length));
      }
      int count = data.length - offset;
      dataReader.readBytes(data, offset, count);
      offset += count;
    }

    return new Picture(type, mimeType, description, width, height, depth, quality, data);
  }

  @Override
  public void populateMediaMetadata(final MediaMetadata.Builder builder) {
    builder.maybeSetArtworkData(data, type);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || Picture.class != obj.getClass()) {
      return false;
    }

    Picture pic = (Picture) obj;
    return this.type == pic.type &&
           this.mimeType.equals(pic.mimeType) &&
           this.description.equals(pic.description) &&
           this.width == pic.width &&
           this.height == pic.height &&
           this.depth == pic.depth &&
           this.quality == pic.quality &&
           Arrays.equals(this.data, pic.data);
  }

  @Override
  public int hashCode() {
    int hash = 17;
    hash = 31 * hash + type;
    hash = 31 * hash + mimeType.hashCode();
    hash = 31 * hash + description.hashCode();
    hash = 31 * hash + width;
    hash = 31 * hash + height;
    hash = 31 * hash + depth;
    hash = 31 * hash + quality;
    hash = 31 * hash + Arrays.hashCode(data);
    return hash;
  }

  @Override
  public String toString() {
    // The image bytes are left out of the text.
    return "Picture: mimeType=" + mimeType + ", description=" + description;
  }
}
