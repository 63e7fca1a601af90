package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A website entry. id is the data row it was read from, source its raw contact.
 */
public final class Website {
    private final String url;
    private final EntryType type;
    private final String id;
    private final Source source;

    public Website(String url, EntryType type, String id, Source source) {
        this.url = url;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    public final String getUrl() {
        return url;
    }

    public final EntryType getType() {
        return type;
    }

    public final String getId() {
        return id;
    }

    public static Website fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Website(Objects.toString(map.get("url"), ""),
                EntryType.fromMap(map.get("type")),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("url", url),
                TuplesKt.to("type", type.toMap()),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addWebsite writes. When ContactOperations writes no
     * row for it, the row holds only the mimetype. Mask bit 1 leaves out rawContactId, so the row
     * goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(Website website, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        return DataRow.insert(DataRow.of(website, ContactOperations.INSTANCE::addWebsite, "vnd.android.cursor.item/website"), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
