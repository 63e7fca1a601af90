package details;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * The type of an entry: its name (value), such as "mobile" or "custom", and the label kept for a
 * custom type. The types.* classes turn it into a ContactsContract type and label.
 */
public final class EntryType {
    private final String value;
    private final String label;

    public EntryType(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public final String getValue() {
        return value;
    }

    public final String getLabel() {
        return label;
    }

    /** A missing map gives a type with neither value nor label. */
    public static EntryType fromMap(Object value) {
        Map<?, ?> map = value != null ? (Map<?, ?>) value : Map.of();
        return new EntryType((String) map.get("value"), (String) map.get("label"));
    }

    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("value", value), TuplesKt.to("label", label));
    }
}
