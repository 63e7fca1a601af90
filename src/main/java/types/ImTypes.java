package types;

import android.provider.ContactsContract.CommonDataKinds.Im;

import java.util.Map;

import kotlin.Pair;

/**
 * The instant messaging protocol type names of a contact map and their ContactsContract types.
 */
public final class ImTypes {
    public static final ImTypes INSTANCE = new ImTypes();

    private static final Map<String, Integer> TYPES = Map.ofEntries(
            Map.entry("aim", Im.PROTOCOL_AIM),
            Map.entry("msn", Im.PROTOCOL_MSN),
            Map.entry("yahoo", Im.PROTOCOL_YAHOO),
            Map.entry("skype", Im.PROTOCOL_SKYPE),
            Map.entry("qq", Im.PROTOCOL_QQ),
            Map.entry("googleTalk", Im.PROTOCOL_GOOGLE_TALK),
            Map.entry("icq", Im.PROTOCOL_ICQ),
            Map.entry("jabber", Im.PROTOCOL_JABBER),
            Map.entry("netMeeting", Im.PROTOCOL_NETMEETING));

    private ImTypes() {
    }

    /**
     * A known name gives its type and an empty label. Any other name, "custom" or null among them,
     * gives PROTOCOL_CUSTOM and keeps the label ("" for null).
     */
    public final Pair<Integer, String> toTypeAndLabel(String value, String label) {
        Integer type = value != null ? TYPES.get(value) : null;
        if (type != null) {
            return new Pair<>(type, "");
        }
        return new Pair<>(Im.PROTOCOL_CUSTOM, label != null ? label : "");
    }
}
