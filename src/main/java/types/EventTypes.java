package types;

import android.provider.ContactsContract.CommonDataKinds.Event;

import java.util.Map;

import kotlin.Pair;

/**
 * The event type names of a contact map and their ContactsContract types.
 */
public final class EventTypes {
    public static final EventTypes INSTANCE = new EventTypes();

    private static final TypeTable TYPES = new TypeTable(Event.TYPE_CUSTOM, Map.ofEntries(
            Map.entry("anniversary", Event.TYPE_ANNIVERSARY),
            Map.entry("other", Event.TYPE_OTHER),
            Map.entry("birthday", Event.TYPE_BIRTHDAY)));

    private EventTypes() {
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
