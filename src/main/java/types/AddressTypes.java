package types;

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.Map;

import kotlin.Pair;

/**
 * The address type names of a contact map and their ContactsContract types.
 */
public final class AddressTypes {
    public static final AddressTypes INSTANCE = new AddressTypes();

    private static final TypeTable TYPES = new TypeTable(StructuredPostal.TYPE_CUSTOM, Map.ofEntries(
            Map.entry("home", StructuredPostal.TYPE_HOME),
            Map.entry("work", StructuredPostal.TYPE_WORK),
            Map.entry("other", StructuredPostal.TYPE_OTHER)));

    private AddressTypes() {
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
