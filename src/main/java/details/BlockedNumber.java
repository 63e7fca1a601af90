package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A phone number entry (the phone entry of a contact, and a blocked number): the number as given
 * and its normalized form. id is the data row it was read from, source its raw contact.
 */
public final class BlockedNumber {
    private final String number;
    private final String normalizedNumber;
    private final EntryType type;
    private final String id;
    private final Source source;

    public BlockedNumber(String number, String normalizedNumber, EntryType type, String id, Source source) {
        this.number = number;
        this.normalizedNumber = normalizedNumber;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    /**
     * Mask bits 1 to 16 leave out, in order, number, normalizedNumber, type, id and source: an empty
     * number, an empty type, nulls for the rest.
     */
    public BlockedNumber(String number, String normalizedNumber, EntryType type, String id, Source source, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : number, (mask & 2) != 0 ? null : normalizedNumber, (mask & 4) != 0 ? new EntryType(null, null) : type,
                (mask & 8) != 0 ? null : id, (mask & 16) != 0 ? null : source);
    }

    public final String getNumber() {
        return number;
    }

    public final EntryType getType() {
        return type;
    }

    public final String getId() {
        return id;
    }

    public static BlockedNumber fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new BlockedNumber(Objects.toString(map.get("number"), ""),
                (String) map.get("normalizedNumber"),
                EntryType.fromMap(map.get("type")),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("number", number),
                TuplesKt.to("normalizedNumber", normalizedNumber),
                TuplesKt.to("type", type.toMap()),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addPhone writes. Mask bit 1 leaves out rawContactId,
     * so the row goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(BlockedNumber phone, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        return DataRow.insert(DataRow.of(phone, ContactOperations.INSTANCE::addPhone, null), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
