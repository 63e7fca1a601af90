package mapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a contact map from a call into the form RawContact.fromMap reads: string keys all the way
 * down.
 */
public final class MapConverter {
    public static final MapConverter INSTANCE = new MapConverter();

    private MapConverter() {
    }

    /** The map with its entries of string keys, nested maps and lists converted too; null when none is left. */
    public final Map<String, Object> normalize(Map<?, ?> map) {
        Map<String, Object> normalized = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() instanceof String) {
                normalized.put((String) entry.getKey(), normalizeValue(entry.getValue()));
            }
        }
        return normalized.isEmpty() ? null : normalized;
    }

    private Object normalizeValue(Object value) {
        if (value instanceof Map) {
            return normalize((Map<?, ?>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalizeValue(item));
            }
            return list;
        }
        return value;
    }
}
