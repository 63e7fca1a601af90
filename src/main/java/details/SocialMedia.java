package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * An instant messaging entry: the user name and, as its type, the protocol. id is the data row it
 * was read from, source its raw contact.
 */
public final class SocialMedia {
    private final String username;
    private final EntryType type;
    private final String id;
    private final Source source;

    public SocialMedia(String username, EntryType type, String id, Source source) {
        this.username = username;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    public final String getUsername() {
        return username;
    }

    public final EntryType getType() {
        return type;
    }

    public final String getId() {
        return id;
    }

    public static SocialMedia fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new SocialMedia(Objects.toString(map.get("username"), ""),
                EntryType.fromMap(map.get("type")),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("username", username),
                TuplesKt.to("type", type.toMap()),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addIm writes. When ContactOperations writes no row
     * for it, the row holds only the mimetype. Mask bit 1 leaves out rawContactId, so the row goes
     * to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(SocialMedia socialMedia, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        return DataRow.insert(DataRow.of(socialMedia, ContactOperations.INSTANCE::addIm, "vnd.android.cursor.item/im"), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
