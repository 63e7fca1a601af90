package types;

import android.provider.ContactsContract.CommonDataKinds.Event;

import java.util.Map;

import kotlin.Pair;

/**
 * The event type names of a contact map and their ContactsContract types.
 */
public final class EventTypes {
    public static final EventTypes INSTANCE = new EventTypes();

    private static final Map<String, Integer> TYPES = Map.ofEntries(
            Map.entry("anniversary", Event.TYPE_ANNIVERSARY),
            Map.entry("other", Event.TYPE_OTHER),
            Map.entry("birthday", Event.TYPE_BIRTHDAY));

    private EventTypes() {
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
        return new Pair<>(Event.TYPE_CUSTOM, label != null ? label : "");
    }
}
