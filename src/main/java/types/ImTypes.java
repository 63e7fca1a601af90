package types;

import android.provider.ContactsContract.CommonDataKinds.Im;

import java.util.Map;

import kotlin.Pair;

/**
 * The instant messaging protocol type names of a contact map and their ContactsContract types.
 */
public final class ImTypes {
    public static final ImTypes INSTANCE = new ImTypes();

    private static final TypeTable TYPES = new TypeTable(Im.PROTOCOL_CUSTOM, Map.ofEntries(
            Map.entry("aim", Im.PROTOCOL_AIM),
            Map.entry("msn", Im.PROTOCOL_MSN),
            Map.entry("yahoo", Im.PROTOCOL_YAHOO),
            Map.entry("skype", Im.PROTOCOL_SKYPE),
            Map.entry("qq", Im.PROTOCOL_QQ),
            Map.entry("googleTalk", Im.PROTOCOL_GOOGLE_TALK),
            Map.entry("icq", Im.PROTOCOL_ICQ),
            Map.entry("jabber", Im.PROTOCOL_JABBER),
            Map.entry("netMeeting", Im.PROTOCOL_NETMEETING)));

    private ImTypes() {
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
