/*
 * Holds the three contact-level options and converts them to and from the map shape keyed
 * favorite, ringtone and sendToVoicemail, the same keys ContactQueryRunner puts under a contact's
 * options.
 */
package contact;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * The contact-level options: starred (favorite), custom ringtone and send to voicemail. A null
 * option is left as it is.
 */
public final class ContactOptions {
    private final Boolean favorite;
    private final String ringtone;
    private final Boolean sendToVoicemail;

    public ContactOptions(Boolean favorite, String ringtone, Boolean sendToVoicemail) {
        this.favorite = favorite;
        this.ringtone = ringtone;
        this.sendToVoicemail = sendToVoicemail;
    }

    public final Boolean getFavorite() {
        return favorite;
    }

    public final String getRingtone() {
        return ringtone;
    }

    public final Boolean getSendToVoicemail() {
        return sendToVoicemail;
    }

    /** Null for a null map. */
    public static ContactOptions fromMap(Object value) {
        if (value == null) {
            return null;
        }
        // A value that is not a Map fails the cast with a ClassCastException; a key that is absent
        // gives a null option.
        Map<?, ?> map = (Map<?, ?>) value;
        return new ContactOptions((Boolean) map.get("favorite"), (String) map.get("ringtone"), (Boolean) map.get("sendToVoicemail"));
    }

    public final Map<String, Object> toMap() {
        // Uses the same keys fromMap reads, so a map from toMap gives equal options back.
        return MapsKt.mapOf(TuplesKt.to("favorite", favorite), TuplesKt.to("ringtone", ringtone), TuplesKt.to("sendToVoicemail", sendToVoicemail));
    }
}
