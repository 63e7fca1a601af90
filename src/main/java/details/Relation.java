package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A related person entry. id is the data row it was read from, source its raw contact.
 */
public final class Relation {
    private final String name;
    private final EntryType type;
    private final String id;
    private final Source source;

    public Relation(String name, EntryType type, String id, Source source) {
        this.name = name;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    public final String getName() {
        return name;
    }

    public final EntryType getType() {
        return type;
    }

    public final String getId() {
        return id;
    }

    public static Relation fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Relation(Objects.toString(map.get("name"), ""),
                EntryType.fromMap(map.get("type")),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("name", name),
                TuplesKt.to("type", type.toMap()),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addRelation writes. Mask bit 1 leaves out
     * rawContactId, so the row goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(Relation relation, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        return DataRow.insert(DataRow.of(relation, ContactOperations.INSTANCE::addRelation, null), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
