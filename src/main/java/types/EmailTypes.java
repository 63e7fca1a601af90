package types;

import android.provider.ContactsContract.CommonDataKinds.Email;

import java.util.Map;

import kotlin.Pair;

/**
 * The email type names of a contact map and their ContactsContract types.
 */
public final class EmailTypes {
    public static final EmailTypes INSTANCE = new EmailTypes();

    private static final Map<String, Integer> TYPES = Map.ofEntries(
            Map.entry("home", Email.TYPE_HOME),
            Map.entry("work", Email.TYPE_WORK),
            Map.entry("other", Email.TYPE_OTHER),
            Map.entry("mobile", Email.TYPE_MOBILE));

    private EmailTypes() {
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
        return new Pair<>(Email.TYPE_CUSTOM, label != null ? label : "");
    }
}
