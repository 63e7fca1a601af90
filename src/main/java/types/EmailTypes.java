package types;

import android.provider.ContactsContract.CommonDataKinds.Email;

import java.util.Map;

import kotlin.Pair;

/**
 * The email type names of a contact map and their ContactsContract types.
 */
public final class EmailTypes {
    public static final EmailTypes INSTANCE = new EmailTypes();

    private static final TypeTable TYPES = new TypeTable(Email.TYPE_CUSTOM, Map.ofEntries(
            Map.entry("home", Email.TYPE_HOME),
            Map.entry("work", Email.TYPE_WORK),
            Map.entry("other", Email.TYPE_OTHER),
            Map.entry("mobile", Email.TYPE_MOBILE)));

    private EmailTypes() {
    }

    /** See TypeTable.toTypeAndLabel. */
    public final Pair<Integer, String> toTypeAndLabel(String value, String label) {
        return TYPES.toTypeAndLabel(value, label);
    }

    /** The name of a type read back, or null for a custom one. */
    public final String typeName(int type) {
        return TYPES.typeName(type);
    }
}
