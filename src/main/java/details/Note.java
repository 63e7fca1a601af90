package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A note entry. id is the data row it was read from, source its raw contact.
 */
public final class Note {
    private final String text;
    private final String id;
    private final Source source;

    public Note(String text, String id, Source source) {
        this.text = text;
        this.id = id;
        this.source = source;
    }

    public final String getText() {
        return text;
    }

    public final String getId() {
        return id;
    }

    public static Note fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Note(Objects.toString(map.get("text"), ""),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("text", text),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addNote writes. Mask bit 1 leaves out rawContactId,
     * so the row goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(Note note, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        return DataRow.insert(DataRow.of(note, ContactOperations.INSTANCE::addNote, null), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
