package types;

import java.util.Map;

import kotlin.Pair;

/**
 * The type names of one kind of contact entry, their ContactsContract types, and the kind's custom
 * type.
 */
final class TypeTable {
    private final int customType;
    private final Map<String, Integer> types;

    TypeTable(int customType, Map<String, Integer> types) {
        this.customType = customType;
        this.types = types;
    }

    /**
     * A known name gives its type and an empty label. Any other name, "custom" or null among them,
     * gives the custom type and keeps the label ("" for null).
     */
    Pair<Integer, String> toTypeAndLabel(String value, String label) {
        Integer type = value != null ? types.get(value) : null;
        if (type != null) {
            return new Pair<>(type, "");
        }
        return new Pair<>(customType, label != null ? label : "");
    }

    /** The name of the type, or null for the custom type and unknown ones. */
    String typeName(int type) {
        for (Map.Entry<String, Integer> entry : types.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return null;
    }
}
