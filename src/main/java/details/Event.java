package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A date entry, such as a birthday; the year may be missing. id is the data row it was read from,
 * source its raw contact.
 */
public final class Event {
    private final Integer year;
    private final int month;
    private final int day;
    private final EntryType type;
    private final String id;
    private final Source source;

    public Event(Integer year, int month, int day, EntryType type, String id, Source source) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    public final Integer getYear() {
        return year;
    }

    public final int getMonth() {
        return month;
    }

    public final int getDay() {
        return day;
    }

    public final EntryType getType() {
        return type;
    }

    public final String getId() {
        return id;
    }

    public static Event fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Event(map.get("year") != null ? ((Number) map.get("year")).intValue() : null,
                map.get("month") != null ? ((Number) map.get("month")).intValue() : 0,
                map.get("day") != null ? ((Number) map.get("day")).intValue() : 0,
                EntryType.fromMap(map.get("type")),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("year", year),
                TuplesKt.to("month", month),
                TuplesKt.to("day", day),
                TuplesKt.to("type", type.toMap()),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addEvent writes. Mask bit 1 leaves out rawContactId,
     * so the row goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(Event event, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        return DataRow.insert(DataRow.of(event, ContactOperations.INSTANCE::addEvent, null), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
