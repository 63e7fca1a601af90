package app.contacts.query;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import account.AccountFilter;
import app.common.ContactsCursorReader;
import app.common.ContactsProvider;
import contact.RawContact;
import operations.ContactFieldSets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.io.CloseableKt;

import types.AddressTypes;
import types.EmailTypes;
import types.EventTypes;
import types.ImTypes;
import types.PhoneTypes;
import types.RelationTypes;
import types.WebsiteTypes;

/**
 * Reads contacts, ordered by display name, with their data rows for the requested properties, into
 * RawContacts. A contact always has its id, display name and lookup key; its options only when
 * favorite, ringtone or sendToVoicemail is requested.
 */
public final class ContactQueryRunner {
    public static final ContactQueryRunner INSTANCE = new ContactQueryRunner();

    private static final String[] CONTACT_COLUMNS = {"_id", "display_name", "lookup", "starred", "custom_ringtone", "send_to_voicemail"};
    private static final String[] DATA_COLUMNS = {"_id", "raw_contact_id", "contact_id", "mimetype", "data1", "data2", "data3", "data4",
            "data5", "data6", "data7", "data8", "data9", "data10", "data15"};

    /**
     * By mimetype, how a row goes into the contact map: the key it goes under, its type and label
     * columns (or null), then pairs of entry key and column. Name, nickname and photo rows fill one
     * map, the others add an entry to a list.
     */
    private static final Map<String, String[]> ROWS = Map.ofEntries(
            Map.entry(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, new String[]{"name", null, null, "prefix", "data4", "givenName", "data2",
                    "middleName", "data5", "familyName", "data3", "suffix", "data6", "phoneticGivenName", "data7", "phoneticMiddleName", "data8",
                    "phoneticFamilyName", "data9"}),
            Map.entry(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, new String[]{"name", null, null, "nickname", "data1"}),
            Map.entry(CommonDataKinds.Photo.CONTENT_ITEM_TYPE, new String[]{"photo", null, null, "thumbnail", "data15"}),
            Map.entry(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, new String[]{"phones", "data2", "data3", "number", "data1", "normalizedNumber", "data4"}),
            Map.entry(CommonDataKinds.Email.CONTENT_ITEM_TYPE, new String[]{"emails", "data2", "data3", "address", "data1"}),
            Map.entry(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, new String[]{"addresses", "data2", "data3", "formattedAddress", "data1",
                    "street", "data4", "poBox", "data5", "neighborhood", "data6", "city", "data7", "region", "data8", "postcode", "data9", "country", "data10"}),
            Map.entry(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, new String[]{"organizations", null, null, "company", "data1", "title", "data4",
                    "department", "data5", "jobDescription", "data6", "symbol", "data7", "phoneticName", "data8", "officeLocation", "data9"}),
            Map.entry(CommonDataKinds.Website.CONTENT_ITEM_TYPE, new String[]{"websites", "data2", "data3", "url", "data1"}),
            Map.entry(CommonDataKinds.Im.CONTENT_ITEM_TYPE, new String[]{"socialMedia", "data5", "data6", "username", "data1"}),
            Map.entry(CommonDataKinds.Event.CONTENT_ITEM_TYPE, new String[]{"events", "data2", "data3"}),
            Map.entry(CommonDataKinds.Relation.CONTENT_ITEM_TYPE, new String[]{"relations", "data2", "data3", "name", "data1"}),
            Map.entry(CommonDataKinds.Note.CONTENT_ITEM_TYPE, new String[]{"notes", null, null, "text", "data1"}));

    /** By mimetype, the name of a ContactsContract type, from the types classes. */
    private static final Map<String, IntFunction<String>> TYPE_NAMES = Map.of(
            CommonDataKinds.Phone.CONTENT_ITEM_TYPE, PhoneTypes.INSTANCE::typeName,
            CommonDataKinds.Email.CONTENT_ITEM_TYPE, EmailTypes.INSTANCE::typeName,
            CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, AddressTypes.INSTANCE::typeName,
            CommonDataKinds.Website.CONTENT_ITEM_TYPE, WebsiteTypes.INSTANCE::typeName,
            CommonDataKinds.Im.CONTENT_ITEM_TYPE, ImTypes.INSTANCE::typeName,
            CommonDataKinds.Event.CONTENT_ITEM_TYPE, EventTypes.INSTANCE::typeName,
            CommonDataKinds.Relation.CONTENT_ITEM_TYPE, RelationTypes.INSTANCE::typeName);

    /** The filter keys, each with the data rows whose text it is looked for in: a column, then the mimetype or null for any. */
    private static final String[][] FILTERS = {{"name", "display_name", null}, {"phone", "data1", CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
            {"email", "data1", CommonDataKinds.Email.CONTENT_ITEM_TYPE}};

    /** An event date, "yyyy-MM-dd" or "--MM-dd" when it has no year. */
    private static final Pattern DATE = Pattern.compile("(?:(\\d{4})|-)-(\\d{1,2})-(\\d{1,2})");

    private ContactQueryRunner() {
    }

    /**
     * The contacts that pass the filter (each of its "name", "phone" and "email" texts found in the
     * display name, a phone number, an email address) and have a raw contact in the account, at
     * most limit of them; the data rows read are those of the account.
     */
    public final List<RawContact> queryContacts(ContentResolver resolver, Set<String> properties, Map<String, Object> filter, AccountFilter account,
            Integer limit) {
        List<String> ids = filter != null ? filter(resolver, filter).getContactIds() : null;
        if (account != null) {
            List<String> inAccount = contactIds(resolver, "deleted = 0 AND account_type = ? AND account_name = ?",
                    new String[]{account.accountType(), account.accountName()}, ContactsContract.RawContacts.CONTENT_URI);
            if (ids != null) {
                inAccount.retainAll(ids);
            }
            ids = inAccount;
        }
        if (ids != null && ids.isEmpty()) {
            return new ArrayList<>();
        }
        return query(resolver, SelectionBuilder.buildInClause$default(SelectionBuilder.INSTANCE, ids, null, 2, null), limit, properties, account, null);
    }

    /**
     * The contact with the id, or with the lookup key when lookup is set; null when there is none.
     * Its data rows are those of rawContactIds when given, else of the account when it has a raw
     * contact there.
     */
    public final RawContact queryContact(ContentResolver resolver, String contactId, Set<String> properties, AccountFilter account,
            List<Long> rawContactIds, boolean lookup) {
        QuerySelection selection = SelectionBuilder.INSTANCE.buildInClause(Collections.singletonList(contactId), lookup ? "lookup" : "_id");
        List<RawContact> contacts = query(resolver, selection, null, properties, account, rawContactIds);
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    /** Mask bit 32 leaves out lookup (false). */
    public static RawContact queryContact$default(ContactQueryRunner runner, ContentResolver resolver, String contactId, Set<String> properties,
            AccountFilter account, List<Long> rawContactIds, boolean lookup, int mask, Object marker) {
        return runner.queryContact(resolver, contactId, properties, account, rawContactIds, (mask & 32) == 0 && lookup);
    }

    /** The contacts with these ids that exist, by id, with the data rows of the given raw contacts. */
    public final Map<String, RawContact> queryContacts(ContentResolver resolver, List<String> contactIds, Set<String> fields,
            Map<String, List<Long>> rawContactsById) {
        List<Long> rawContactIds = new ArrayList<>();
        for (List<Long> rawContacts : rawContactsById.values()) {
            rawContactIds.addAll(rawContacts);
        }
        Map<String, RawContact> byId = new LinkedHashMap<>();
        ContactsProvider.INSTANCE.forEachBatch(contactIds, batch -> {
            for (RawContact contact : query(resolver, SelectionBuilder.INSTANCE.buildInClause((List<String>) batch, "_id"), null, fields, null, rawContactIds)) {
                byId.put(contact.getContactId(), contact);
            }
            return Unit.INSTANCE;
        });
        return byId;
    }

    private List<RawContact> query(ContentResolver resolver, QuerySelection selection, Integer limit, Set<String> properties, AccountFilter account,
            List<Long> rawContactIds) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        if (limit != null) {
            uri = uri.buildUpon().appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, limit.toString()).build();
        }
        boolean options = properties.contains("favorite") || properties.contains("ringtone") || properties.contains("sendToVoicemail");
        Map<String, Map<String, Object>> contacts = new LinkedHashMap<>();
        ContactsCursorReader reader = ContactsCursorReader.INSTANCE;
        Cursor cursor = resolver.query(uri, CONTACT_COLUMNS, selection.selection, selection.args, "display_name");
        try {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, Object> contact = new HashMap<>();
                contact.put("id", reader.getNullableString(cursor, "_id"));
                contact.put("displayName", reader.getNullableString(cursor, "display_name"));
                contact.put("lookupKey", reader.getNullableString(cursor, "lookup"));
                if (options) {
                    Map<String, Object> values = new HashMap<>();
                    values.put("favorite", Long.valueOf(1).equals(reader.getLong(cursor, "starred")));
                    values.put("ringtone", reader.getNullableString(cursor, "custom_ringtone"));
                    values.put("sendToVoicemail", Long.valueOf(1).equals(reader.getLong(cursor, "send_to_voicemail")));
                    contact.put("options", values);
                }
                contacts.put((String) contact.get("id"), contact);
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }
        Set<String> mimetypes = new LinkedHashSet<>();
        for (String property : properties) {
            mimetypes.addAll(ContactFieldSets.MIMETYPES.getOrDefault(property, Collections.emptyList()));
        }
        if (!mimetypes.isEmpty()) {
            ContactsProvider.INSTANCE.forEachBatch(new ArrayList<>(contacts.keySet()), batch -> {
                readData(resolver, SelectionBuilder.INSTANCE.buildContactSelection(null, (List<String>) batch, rawContactIds, account, mimetypes, resolver),
                        contacts);
                return Unit.INSTANCE;
            });
        }
        List<RawContact> result = new ArrayList<>();
        for (Map<String, Object> contact : contacts.values()) {
            result.add(RawContact.Companion.fromMap(contact));
        }
        return result;
    }

    /** Puts each data row the selection matches into its contact's map, in row order. */
    private static void readData(ContentResolver resolver, QuerySelection selection, Map<String, Map<String, Object>> contacts) {
        ContactsCursorReader reader = ContactsCursorReader.INSTANCE;
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, DATA_COLUMNS, selection.selection, selection.args, "_id");
        try {
            while (cursor != null && cursor.moveToNext()) {
                String mimetype = reader.getNullableString(cursor, "mimetype");
                String[] row = ROWS.get(mimetype);
                Map<String, Object> contact = contacts.get(reader.getNullableString(cursor, "contact_id"));
                Map<String, Object> entry = new HashMap<>();
                for (int i = 3; i < row.length; i += 2) {
                    entry.put(row[i], row[i + 1].equals("data15") ? cursor.getBlob(cursor.getColumnIndex("data15")) : reader.getNullableString(cursor, row[i + 1]));
                }
                Map<String, Object> source = Map.of("id", reader.getNullableString(cursor, "raw_contact_id"));
                if (row[0].equals("name") || row[0].equals("photo")) {
                    // Name, nickname and photo: the first row of each mimetype wins.
                    Map<String, Object> single = (Map<String, Object>) contact.computeIfAbsent(row[0], key -> new HashMap<>());
                    entry.forEach(single::putIfAbsent);
                    single.putIfAbsent("source", source);
                    continue;
                }
                if (row[1] != null) {
                    Long type = reader.getLong(cursor, row[1]);
                    String name = type != null ? TYPE_NAMES.get(mimetype).apply(type.intValue()) : null;
                    entry.put("type", new HashMap<>(Map.of("value", name != null ? name : "custom")));
                    if (name == null) {
                        ((Map<String, Object>) entry.get("type")).put("label", reader.getNullableString(cursor, row[2]));
                    }
                }
                if (mimetype.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                    Matcher date = DATE.matcher(reader.getString(cursor, "data1", ""));
                    if (!date.matches()) {
                        continue;
                    }
                    entry.put("year", date.group(1) != null ? Integer.valueOf(date.group(1)) : null);
                    entry.put("month", Integer.valueOf(date.group(2)));
                    entry.put("day", Integer.valueOf(date.group(3)));
                }
                entry.put("id", reader.getNullableString(cursor, "_id"));
                entry.put("source", source);
                ((List<Object>) contact.computeIfAbsent(row[0], key -> new ArrayList<>())).add(entry);
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }
    }

    /** The contact ids in the rows of the uri that the selection matches. */
    private static List<String> contactIds(ContentResolver resolver, String selection, String[] args, Uri uri) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = resolver.query(uri, new String[]{"contact_id"}, selection, args, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                String id = ContactsCursorReader.INSTANCE.getNullableString(cursor, "contact_id");
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }
        return ids;
    }

    /** The ids of the contacts that have each text of the filter in the rows of its key; null when it has none of the keys. */
    private static FilterResult filter(ContentResolver resolver, Map<String, Object> filter) {
        List<String> ids = null;
        for (String[] key : FILTERS) {
            Object text = filter.get(key[0]);
            if (text == null) {
                continue;
            }
            String like = "%" + text + "%";
            List<String> matched = key[2] == null
                    ? contactIds(resolver, key[1] + " LIKE ?", new String[]{like}, ContactsContract.Data.CONTENT_URI)
                    : contactIds(resolver, "mimetype = ? AND " + key[1] + " LIKE ?", new String[]{key[2], like}, ContactsContract.Data.CONTENT_URI);
            if (ids != null) {
                matched.retainAll(ids);
            }
            ids = matched;
        }
        return new FilterResult(ids);
    }
}
