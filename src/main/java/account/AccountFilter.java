package account;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * An account, by type and name, that contacts and groups are read from or written to.
 */
public record AccountFilter(String accountType, String accountName) {
    public static final Companion Companion = new Companion();

    public Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("type", accountType), TuplesKt.to("name", accountName));
    }

    public static final class Companion {
        private Companion() {
        }

        /** The account of a {"type", "name"} map; null for a null map. */
        public final AccountFilter fromMap(Map<?, ?> map) {
            return map != null ? new AccountFilter((String) map.get("type"), (String) map.get("name")) : null;
        }
    }
}
