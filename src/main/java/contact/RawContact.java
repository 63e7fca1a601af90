/*
 * Holds one contact and converts it to and from a map of string keys. toMap writes each plain
 * value under its key and turns every nested entry into its own map through that entry's toMap,
 * with the helper maps doing this for each list. Companion.fromMap reverses it, reading each key
 * and rebuilding entries through the helper list and each entry type's fromMap. The two sides use
 * the same fifteen key names, so what toMap writes is what fromMap looks for. The masked
 * constructor fills left-out arguments with defaults before the main constructor stores them.
 */
package contact;

import details.Address;
import details.BlockedNumber;
import details.Email;
import details.Event;
import details.Name;
import details.Note;
import details.Organization;
import details.Photo;
import details.Relation;
import details.SocialMedia;
import details.Website;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A contact as the calls carry it: its id, display name, name, the entries of each kind, photo,
 * options and lookup key. fromMap and toMap read and write the same map (README, "Contact maps").
 */
public final class RawContact {
    /**
     * The single Companion instance. fromMap is reached through it, as
     * RawContact.Companion.fromMap(map), because it lives in the nested class rather than as a
     * static method here.
     */
    public static final Companion Companion = new Companion();

    /**
     * Written and read under the key "id", not "contactId".
     */
    private final String contactId;
    private final String displayName;
    private final Name name;
    private final List<BlockedNumber> phones;
    private final List<Email> emails;
    private final List<Address> addresses;
    private final List<Organization> organizations;
    private final List<Website> websites;
    private final List<SocialMedia> socialMedia;
    private final List<Event> events;
    private final List<Relation> relations;
    private final List<Note> notes;
    private final Photo photo;
    private final ContactOptions options;
    private final String lookupKey;

    /**
     * Stores every argument as given, with no null checks. The list arguments stay the caller's
     * own objects, so later changes the caller makes to them show through the getters and toMap.
     */
    public RawContact(String contactId, String displayName, Name name, List<BlockedNumber> phones,
            List<Email> emails, List<Address> addresses, List<Organization> organizations,
            List<Website> websites, List<SocialMedia> socialMedia, List<Event> events,
            List<Relation> relations, List<Note> notes, Photo photo, ContactOptions options,
            String lookupKey) {
        this.contactId = contactId;
        this.displayName = displayName;
        this.name = name;
        this.phones = phones;
        this.emails = emails;
        this.addresses = addresses;
        this.organizations = organizations;
        this.websites = websites;
        this.socialMedia = socialMedia;
        this.events = events;
        this.relations = relations;
        this.notes = notes;
        this.photo = photo;
        this.options = options;
        this.lookupKey = lookupKey;
    }

    /**
     * Bit 1 &lt;&lt; i of the mask leaves out argument i: a left-out list is empty, anything else
     * null.
     */
    public RawContact(String contactId, String displayName, Name name, List<BlockedNumber> phones,
            List<Email> emails, List<Address> addresses, List<Organization> organizations,
            List<Website> websites, List<SocialMedia> socialMedia, List<Event> events,
            List<Relation> relations, List<Note> notes, Photo photo, ContactOptions options,
            String lookupKey, int mask, DefaultConstructorMarker marker) {
        // For example, mask 24 (8 + 16) gives empty phones and emails and passes every other
        // argument through unchanged, while mask 16385 (1 + 16384) sets both contactId and
        // lookupKey to null. marker is never read; it only sets this signature apart from the main
        // constructor.
        this((mask & 1) != 0 ? null : contactId,
                (mask & 2) != 0 ? null : displayName,
                (mask & 4) != 0 ? null : name,
                (mask & 8) != 0 ? CollectionsKt.emptyList() : phones,
                (mask & 16) != 0 ? CollectionsKt.emptyList() : emails,
                (mask & 32) != 0 ? CollectionsKt.emptyList() : addresses,
                (mask & 64) != 0 ? CollectionsKt.emptyList() : organizations,
                (mask & 128) != 0 ? CollectionsKt.emptyList() : websites,
                (mask & 256) != 0 ? CollectionsKt.emptyList() : socialMedia,
                (mask & 512) != 0 ? CollectionsKt.emptyList() : events,
                (mask & 1024) != 0 ? CollectionsKt.emptyList() : relations,
                (mask & 2048) != 0 ? CollectionsKt.emptyList() : notes,
                (mask & 4096) != 0 ? null : photo,
                (mask & 8192) != 0 ? null : options,
                (mask & 16384) != 0 ? null : lookupKey);
    }

    public final String getContactId() {
        return contactId;
    }

    public final Name getName() {
        return name;
    }

    public final List<BlockedNumber> getPhones() {
        return phones;
    }

    public final List<Email> getEmails() {
        return emails;
    }

    public final List<Address> getAddresses() {
        return addresses;
    }

    public final List<Organization> getOrganizations() {
        return organizations;
    }

    public final List<Website> getWebsites() {
        return websites;
    }

    public final List<SocialMedia> getSocialMedia() {
        return socialMedia;
    }

    public final List<Event> getEvents() {
        return events;
    }

    public final List<Relation> getRelations() {
        return relations;
    }

    public final List<Note> getNotes() {
        return notes;
    }

    public final Photo getPhoto() {
        return photo;
    }

    public final ContactOptions getOptions() {
        return options;
    }

    /**
     * Every one of the fifteen keys is always present. A null name, photo or options is written as
     * a null value rather than left out, and each list becomes a list of maps, which is empty for
     * an empty list. Kotlin's mapOf keeps the keys in the order given here.
     */
    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("id", contactId),
                TuplesKt.to("displayName", displayName),
                TuplesKt.to("name", name != null ? name.toMap() : null),
                TuplesKt.to("phones", maps(phones, BlockedNumber::toMap)),
                TuplesKt.to("emails", maps(emails, Email::toMap)),
                TuplesKt.to("addresses", maps(addresses, Address::toMap)),
                TuplesKt.to("organizations", maps(organizations, Organization::toMap)),
                TuplesKt.to("websites", maps(websites, Website::toMap)),
                TuplesKt.to("socialMedia", maps(socialMedia, SocialMedia::toMap)),
                TuplesKt.to("events", maps(events, Event::toMap)),
                TuplesKt.to("relations", maps(relations, Relation::toMap)),
                TuplesKt.to("notes", maps(notes, Note::toMap)),
                TuplesKt.to("photo", photo != null ? photo.toMap() : null),
                TuplesKt.to("options", options != null ? options.toMap() : null),
                TuplesKt.to("lookupKey", lookupKey));
    }

    /**
     * Builds a new list with one map per item, in the items' order, by applying the given toMap.
     * items must not be null, because the for-each loop would then throw NullPointerException.
     */
    private static <T> List<Map<String, Object>> maps(List<T> items, Function<T, Map<String, Object>> toMap) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (T item : items) {
            maps.add(toMap.apply(item));
        }
        return maps;
    }

    /**
     * The inverse of maps. A null value, such as a missing key gives, produces an empty list. Any
     * other value must be a List, or the cast throws ClassCastException. Each element is handed to
     * fromMap as a plain Object, so each entry type's fromMap does its own cast to a map. The
     * result is a new ArrayList with one entry per element, in order.
     */
    private static <T> List<T> list(Object maps, Function<Object, T> fromMap) {
        List<T> items = new ArrayList<>();
        if (maps != null) {
            for (Object map : (List<?>) maps) {
                items.add(fromMap.apply(map));
            }
        }
        return items;
    }

    /**
     * The private constructor makes the static Companion field above the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /** A missing list reads as an empty one, a missing name, photo or options as null. */
        public final RawContact fromMap(Map<?, ?> map) {
            // Reads each key that toMap writes. id, displayName and lookupKey must be strings or
            // absent, because a value of any other type fails the cast. Name.fromMap returns null
            // for a missing name, so a map without "name" gives a contact whose getName is null.
            return new RawContact((String) map.get("id"),
                    (String) map.get("displayName"),
                    Name.fromMap(map.get("name")),
                    list(map.get("phones"), BlockedNumber::fromMap),
                    list(map.get("emails"), Email::fromMap),
                    list(map.get("addresses"), Address::fromMap),
                    list(map.get("organizations"), Organization::fromMap),
                    list(map.get("websites"), Website::fromMap),
                    list(map.get("socialMedia"), SocialMedia::fromMap),
                    list(map.get("events"), Event::fromMap),
                    list(map.get("relations"), Relation::fromMap),
                    list(map.get("notes"), Note::fromMap),
                    Photo.fromMap(map.get("photo")),
                    ContactOptions.fromMap(map.get("options")),
                    (String) map.get("lookupKey"));
        }
    }
}
