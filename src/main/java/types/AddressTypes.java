package types;

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.Map;

import kotlin.Pair;

/**
 * The address type names of a contact map and their ContactsContract types.
 */
public final class AddressTypes {
    public static final AddressTypes INSTANCE = new AddressTypes();

    private static final Map<String, Integer> TYPES = Map.ofEntries(
            Map.entry("home", StructuredPostal.TYPE_HOME),
            Map.entry("work", StructuredPostal.TYPE_WORK),
            Map.entry("other", StructuredPostal.TYPE_OTHER));

    private AddressTypes() {
    }

    /**
     * A known name gives its type and an empty label. Any other name, "custom" or null among them,
     * gives TYPE_CUSTOM and keeps the label ("" for null).
     */
    public final Pair<Integer, String> toTypeAndLabel(String value, String label) {
        Integer type = value != null ? TYPES.get(value) : null;
        if (type != null) {
            return new Pair<>(type, "");
        }
        return new Pair<>(StructuredPostal.TYPE_CUSTOM, label != null ? label : "");
    }
}
