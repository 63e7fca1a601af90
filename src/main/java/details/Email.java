package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * An email address entry. id is the data row it was read from, source its raw contact.
 */
public final class Email {
    private final String address;
    private final EntryType type;
    private final String id;
    private final Source source;

    public Email(String address, EntryType type, String id, Source source) {
        this.address = address;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    public final String getAddress() {
        return address;
    }

    public final EntryType getType() {
        return type;
    }

    public final String getId() {
        return id;
    }

    public static Email fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Email(Objects.toString(map.get("address"), ""),
                EntryType.fromMap(map.get("type")),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("address", address),
                TuplesKt.to("type", type.toMap()),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addEmail writes. Mask bit 1 leaves out rawContactId,
     * so the row goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(Email email, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        return DataRow.insert(DataRow.of(email, ContactOperations.INSTANCE::addEmail, null), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
