package details;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * The raw contact an entry was read from; id is that raw contact's id.
 */
public final class Source {
    private final String id;

    public Source(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    /** Null for a null map. */
    public static Source fromMap(Object value) {
        return value != null ? new Source((String) ((Map<?, ?>) value).get("id")) : null;
    }

    public static Map<String, Object> toMap(Source source) {
        return source != null ? MapsKt.mapOf(TuplesKt.to("id", source.id)) : null;
    }
}
