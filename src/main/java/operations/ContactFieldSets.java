/*
 * Works out which properties a raw contact carries, so callers know which ones to read, write or
 * check. fromContact tests each property in a fixed order and adds its name to an
 * insertion-ordered set, and fromContacts merges those sets across contacts. MIMETYPES maps only
 * the eleven data properties to provider mimetypes; the three options, favorite, ringtone and
 * sendToVoicemail, have no entry.
 */
package operations;

import android.provider.ContactsContract.CommonDataKinds;

import contact.ContactOptions;
import contact.RawContact;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The properties a contact carries, by the names the calls and ContactOperations use: a data
 * property when the contact has its name, photo or at least one entry of its kind, an option when
 * it is set.
 */
public final class ContactFieldSets {
    public static final ContactFieldSets INSTANCE = new ContactFieldSets();

    /** The data rows each data property is read from and written to, by mimetype. */
    public static final Map<String, List<String>> MIMETYPES = Map.ofEntries(
            Map.entry("name", List.of(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)),
            Map.entry("phone", List.of(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)),
            Map.entry("email", List.of(CommonDataKinds.Email.CONTENT_ITEM_TYPE)),
            Map.entry("address", List.of(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)),
            Map.entry("organization", List.of(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)),
            Map.entry("website", List.of(CommonDataKinds.Website.CONTENT_ITEM_TYPE)),
            Map.entry("socialMedia", List.of(CommonDataKinds.Im.CONTENT_ITEM_TYPE)),
            Map.entry("event", List.of(CommonDataKinds.Event.CONTENT_ITEM_TYPE)),
            Map.entry("relation", List.of(CommonDataKinds.Relation.CONTENT_ITEM_TYPE)),
            Map.entry("note", List.of(CommonDataKinds.Note.CONTENT_ITEM_TYPE)),
            Map.entry("photo", List.of(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)));

    private ContactFieldSets() {
    }

    /**
     * The set's order follows the add calls below, not the contact's data. Each entry list must be
     * non-null, since isEmpty is called on it. For example, a contact with a name, two phones and
     * null options gives name, then phone.
     */
    public final Set<String> fromContact(RawContact contact) {
        Set<String> fields = new LinkedHashSet<>();
        // Options may be null. Each option check tests for that first, so a contact without
        // options carries none of the three.
        ContactOptions options = contact.getOptions();
        add(fields, "name", contact.getName() != null);
        add(fields, "phone", !contact.getPhones().isEmpty());
        add(fields, "email", !contact.getEmails().isEmpty());
        add(fields, "address", !contact.getAddresses().isEmpty());
        add(fields, "organization", !contact.getOrganizations().isEmpty());
        add(fields, "website", !contact.getWebsites().isEmpty());
        add(fields, "socialMedia", !contact.getSocialMedia().isEmpty());
        add(fields, "event", !contact.getEvents().isEmpty());
        add(fields, "relation", !contact.getRelations().isEmpty());
        add(fields, "note", !contact.getNotes().isEmpty());
        add(fields, "photo", contact.getPhoto() != null);
        add(fields, "favorite", options != null && options.getFavorite() != null);
        add(fields, "ringtone", options != null && options.getRingtone() != null);
        add(fields, "sendToVoicemail", options != null && options.getSendToVoicemail() != null);
        return fields;
    }

    /** The properties any of the contacts carries. */
    public final Set<String> fromContacts(List<RawContact> contacts) {
        // Duplicates collapse, and each property keeps the place where it first appears. So
        // contacts carrying [phone] and [name, phone] give phone, then name; an empty list gives
        // an empty set.
        Set<String> fields = new LinkedHashSet<>();
        for (RawContact contact : contacts) {
            fields.addAll(fromContact(contact));
        }
        return fields;
    }

    private static void add(Set<String> fields, String property, boolean present) {
        if (present) {
            fields.add(property);
        }
    }
}
