/*
 * Holds a contact's two photo images as byte arrays and moves them to and from a map keyed
 * thumbnail and fullSize.
 */
package details;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A contact's photo: the thumbnail and the full-size image, as encoded bytes.
 */
public final class Photo {
    private final byte[] thumbnail;
    private final byte[] fullSize;

    public Photo(byte[] thumbnail, byte[] fullSize) {
        this.thumbnail = thumbnail;
        this.fullSize = fullSize;
    }

    public final byte[] getThumbnail() {
        return thumbnail;
    }

    public final byte[] getFullSize() {
        return fullSize;
    }

    /** Null for a null map. */
    public static Photo fromMap(Object value) {
        if (value == null) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        // A missing key leaves that image null, and a value that isn't a byte array throws
        // ClassCastException.
        return new Photo((byte[]) map.get("thumbnail"), (byte[]) map.get("fullSize"));
    }

    public final Map<String, Object> toMap() {
        // Uses the same keys fromMap reads.
        return MapsKt.mapOf(TuplesKt.to("thumbnail", thumbnail), TuplesKt.to("fullSize", fullSize));
    }
}
