/*
 * Drives the plugin's contact method calls end to end under Robolectric: insert, read, query,
 * batch insert and update, delete, groups, and the selection builder behind queries. Tests build
 * their arguments with map and go through call, which fails the test on any error reply. Tests
 * that expect an error use host.call directly and inspect the reply. CountingProvider records the
 * size of each applyBatch, so the limit on operations per batch can be checked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.AccountFilter;
import app.contacts.query.QuerySelection;
import app.contacts.query.SelectionBuilder;
import providers.ContactsContentProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    private PluginExample.Host host;
    private ContentResolver resolver;

    /** The contacts stand-in, counting the operations of each batch. */
    public static class CountingProvider extends ContactsContentProvider {
        /**
         * Static so the test can read the counts from a provider instance that Robolectric
         * creates. It is never reset here, so the test that registers the provider clears it
         * first.
         */
        static final List<Integer> BATCHES = new ArrayList<>();

        @Override
        public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
            // The size is recorded before delegating, so a batch that then fails is still counted.
            BATCHES.add(operations.size());
            return super.applyBatch(operations);
        }
    }

    /**
     * Reads alternating keys and values. An odd count throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps the later value. A HashMap is used because the tests store null values
     * and edit the maps afterwards, which Map.of would not allow.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> phone(String number) {
        // "mobile" is a known phone type, so it is written with an empty label.
        return map("number", number, "type", map("value", "mobile"));
    }

    @Before
    public void setUp() {
        host = new PluginExample.Host();
        resolver = host.activity.getContentResolver();
    }

    Object call(String method, Object... arguments) {
        PluginExample.Reply reply = host.call(method, map(arguments));
        // Fails with the error code as the message when the reply carries an error message. An
        // error whose message is null would pass this check.
        assertNull(reply.errorMessage, reply.errorCode);
        return reply.value;
    }

    String insert(String givenName, Object... more) {
        Map<String, Object> contact = map(more);
        // The name is put last, so it overrides any "name" passed among the extra pairs.
        contact.put("name", map("givenName", givenName));
        return (String) call("insertContact", "contact", contact);
    }

    Map<String, Object> get(String id, String... properties) {
        return (Map<String, Object>) call("getContact", "id", id, "properties", Arrays.asList(properties));
    }

    @Test
    public void insertsAContactAndGetsItBack() {
        String id = insert("Ann", "phones", List.of(phone("555 0100")), "options", map("favorite", true),
                "photo", map("thumbnail", new byte[]{1, 2}));
        Map<String, Object> ann = get(id, "name", "phone", "favorite", "photo");
        assertEquals("Ann", ann.get("displayName"));
        assertEquals("Ann", ((Map<String, Object>) ann.get("name")).get("givenName"));
        Map<String, Object> number = ((List<Map<String, Object>>) ann.get("phones")).get(0);
        // A known type reads back as its name with a null label, even though insert wrote it with
        // an empty label.
        assertEquals(List.of("555 0100", map("value", "mobile", "label", null)), List.of(number.get("number"), number.get("type")));
        assertEquals(true, ((Map<String, Object>) ann.get("options")).get("favorite"));
        assertTrue(Arrays.equals(new byte[]{1, 2}, (byte[]) ((Map<String, Object>) ann.get("photo")).get("thumbnail")));
        // By lookup key too; null when there is none.
        assertEquals(id, ((Map<String, Object>) call("getContact", "id", ann.get("lookupKey"), "lookup", true)).get("id"));
        // An id with no contact gives a null value, not an error reply.
        assertNull(call("getContact", "id", "999"));
    }

    @Test
    public void queriesContactsByPropertiesFilterAccountAndLimit() {
        insert("Bob", "emails", List.of(map("address", "bob@example.com")));
        String ann = insert("Ann");
        String work = (String) call("insertContact", "contact", map("name", map("givenName", "Cy")), "account", map("type", "work", "name", "me"));
        List<Map<String, Object>> all = (List<Map<String, Object>>) call("getContacts");
        // Results are ordered by display name, not by insertion: Bob was inserted first but comes
        // second.
        assertEquals(List.of("Ann", "Bob", "Cy"), List.of(all.get(0).get("displayName"), all.get(1).get("displayName"), all.get(2).get("displayName")));
        // Without requested properties the structured name is left out of each contact.
        assertNull(all.get(1).get("name"));
        // The email filter matches on a fragment of the address, and only Bob's contact has an
        // email at all.
        List<Map<String, Object>> bob = (List<Map<String, Object>>) call("getContacts", "properties", List.of("email"), "filter", map("email", "bob@"));
        assertEquals("bob@example.com", ((List<Map<String, Object>>) bob.get(0).get("emails")).get(0).get("address"));
        assertEquals(1, bob.size());
        // Only Cy was inserted into the work account, so filtering by that account returns just
        // that contact.
        List<Map<String, Object>> inAccount = (List<Map<String, Object>>) call("getContacts", "account", map("type", "work", "name", "me"));
        assertEquals(List.of(work), List.of(inAccount.get(0).get("id")));
        // A limit of 1 keeps the first contact in display-name order, which is Ann.
        List<Map<String, Object>> first = (List<Map<String, Object>>) call("getContacts", "limit", 1);
        assertEquals(List.of(ann), List.of(first.get(0).get("id")));
    }

    @Test
    public void insertsManyInInputOrderInBatchesOfAtMost200Operations() {
        // Routes the contacts authority to CountingProvider for the rest of this test.
        Robolectric.setupContentProvider(CountingProvider.class, ContactsContract.AUTHORITY);
        CountingProvider.BATCHES.clear();
        List<Object> phones = new ArrayList<>(Collections.nCopies(99, phone("1")));
        List<Object> contacts = List.of(map("name", map("givenName", "Zed"), "phones", phones), map("name", map("givenName", "Amy"), "phones", phones),
                map("name", map("givenName", "Max"), "photo", map("thumbnail", new byte[]{1})));
        // Ids come back in input order, not sorted, which the display-name lookups below check.
        List<String> ids = (List<String>) call("insertContacts", "contacts", contacts);
        assertEquals(List.of("Zed", "Amy", "Max"), List.of(get(ids.get(0)).get("displayName"), get(ids.get(1)).get("displayName"),
                get(ids.get(2)).get("displayName")));
        // Max's photo is still written, even though the batch limit kept Max out of Zed's batch.
        assertTrue(get(ids.get(2), "photo").get("photo") != null);
        // 101 operations each for Zed and Amy, 2 for Max: Amy's would take the first batch past 200.
        assertEquals(List.of(101, 103), CountingProvider.BATCHES);
    }

    @Test
    public void updatesChangedAddedAndRemovedFields() {
        // The first phone has a custom type labelled Boat, stored in the phone label column data3.
        // The second phone is a plain mobile.
        String id = insert("Ann", "phones", List.of(map("number", "1", "type", map("value", "custom", "label", "Boat")), phone("2")),
                "photo", map("thumbnail", new byte[]{1}));
        Map<String, Object> ann = get(id, "name", "phone");
        List<Map<String, Object>> phones = (List<Map<String, Object>>) ann.get("phones");
        // The read-back map is edited in place and sent whole. The first phone keeps its row but
        // changes its number and type, the second phone is dropped, emails are added, and the name
        // changes.
        phones.get(0).put("number", "10");
        phones.get(0).put("type", map("value", "mobile"));
        phones.remove(1);
        ann.put("emails", List.of(map("address", "ann@example.com")));
        ann.put("name", map("givenName", "Anna"));
        // A photo with neither image clears the photo.
        ann.put("photo", map());
        call("updateContact", "contact", ann);
        Map<String, Object> updated = get(id, "name", "phone", "email", "photo");
        assertNull(updated.get("photo"));
        assertEquals("Anna", updated.get("displayName"));
        // The dropped phone's row is deleted, leaving one phone.
        assertEquals(1, ((List<?>) updated.get("phones")).size());
        assertEquals("10", ((List<Map<String, Object>>) updated.get("phones")).get(0).get("number"));
        // The label the changed type no longer has is cleared from the row.
        try (Cursor row = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data3"}, "data1 = ?", new String[]{"10"}, null)) {
            assertTrue(row.moveToFirst());
            assertNull(row.getString(0));
        }
        assertEquals("ann@example.com", ((List<Map<String, Object>>) updated.get("emails")).get(0).get("address"));
    }

    @Test
    public void updatesManyContacts() {
        String ann = insert("Ann");
        String bob = insert("Bob");
        // One call updates both contacts, each changing different properties: Ann's name, and
        // Bob's favorite flag and photo.
        call("updateContacts", "contacts", List.of(map("id", ann, "name", map("givenName", "Anna")), map("id", bob, "options", map("favorite", true),
                "photo", map("thumbnail", new byte[]{3}))));
        assertEquals("Anna", get(ann).get("displayName"));
        Map<String, Object> bobby = get(bob, "favorite", "photo");
        assertEquals(true, ((Map<String, Object>) bobby.get("options")).get("favorite"));
        assertTrue(Arrays.equals(new byte[]{3}, (byte[]) ((Map<String, Object>) bobby.get("photo")).get("thumbnail")));
    }

    @Test
    public void refusesMissingContactsIdsAndReadOnlyPropertiesWritingNothing() {
        String ann = insert("Ann", "phones", List.of(phone("1")));
        Map<String, Object> rename = map("id", insert("Bob"), "name", map("givenName", "Bobby"));
        // A contact map without an id is refused with a fixed message before anything is read.
        assertEquals("Contact ID is required for update", host.call("updateContact", map("contact", map("name", map("givenName", "X")))).errorMessage);
        assertEquals("No raw contacts found for contact: 999", host.call("updateContact", map("contact", map("id", "999"))).errorMessage);
        // Any missing id fails the whole call with a message listing the missing ids. Bob's valid
        // rename in the same list is not written, which the display-name check later confirms.
        assertEquals("No raw contacts found for contact(s): 999",
                host.call("updateContacts", map("contacts", List.of(rename, map("id", "999")))).errorMessage);
        // A contact without an ID after a full first batch: that batch is not written either.
        Map<String, Object> manyPhones = map("id", ann, "phones", new ArrayList<>(Collections.nCopies(200, phone("3"))));
        assertEquals("Contact ID is required for update",
                host.call("updateContacts", map("contacts", List.of(manyPhones, rename, map("name", map("givenName", "X"))))).errorMessage);
        ContentValues readOnly = new ContentValues();
        // Marks every phone data row read-only, so any change to a phone is refused for its
        // contact.
        readOnly.put("is_read_only", 1);
        resolver.update(ContactsContract.Data.CONTENT_URI, readOnly, "mimetype = ?", new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
        Map<String, Object> renumber = map("id", ann, "phones", List.of(phone("2")));
        // The read-only refusal fails the whole batch with the read_only_contact code, so Bob's
        // rename in it is not written either.
        PluginExample.Reply reply = host.call("updateContacts", map("contacts", List.of(rename, renumber)));
        assertEquals("read_only_contact", reply.errorCode);
        assertEquals("read_only_contact", host.call("updateContact", map("contact", renumber)).errorCode);
        assertEquals("Bob", get((String) rename.get("id")).get("displayName"));
        Map<String, Object> unchanged = get(ann, "phone");
        assertEquals("Ann", unchanged.get("displayName"));
        // Ann's phone keeps its old number after both refusals.
        assertEquals("1", ((List<Map<String, Object>>) unchanged.get("phones")).get(0).get("number"));
        // An unchanged read-only property is no reason to refuse.
        call("updateContact", "contact", map("id", ann, "name", map("givenName", "Anna"), "phones", List.of(phone("1"))));
        assertEquals("Anna", get(ann).get("displayName"));
    }

    @Test
    public void deletesContacts() {
        String ann = insert("Ann");
        String bob = insert("Bob");
        String cy = insert("Cy");
        // deleteContacts removes two contacts and deleteContact the third, so getContacts then
        // returns an empty list.
        call("deleteContacts", "ids", List.of(ann, bob));
        call("deleteContact", "id", cy);
        assertEquals(List.of(), call("getContacts"));
    }

    @Test
    public void managesGroups() {
        String ann = insert("Ann");
        String bob = (String) call("insertContact", "contact", map("name", map("givenName", "Bob")), "account", map("type", "work", "name", "me"));
        // One group has no account type or name, and the other belongs to the work account that
        // Bob was inserted into.
        String friends = PluginExample.addGroup(host.activity, "Friends", null, null);
        String team = PluginExample.addGroup(host.activity, "Team", "work", "me");
        call("addToGroup", "groupId", friends, "contactIds", List.of(ann, bob));
        call("addToGroup", "groupId", team, "contactIds", List.of(bob));
        assertEquals("Group not found: 999", host.call("addToGroup", map("groupId", "999", "contactIds", List.of(ann))).errorMessage);
        // Ann has no raw contact in the team's account, so adding her to Team fails with a message
        // that starts with her id.
        assertTrue(host.call("addToGroup", map("groupId", team, "contactIds", List.of(ann))).errorMessage.startsWith("No raw contacts found for contact: " + ann));
        // Counts are included only on request. A group with no account reports a null account.
        assertEquals(List.of(map("id", friends, "title", "Friends", "account", null, "memberCount", 2),
                map("id", team, "title", "Team", "account", map("type", "work", "name", "me"), "memberCount", 1)),
                call("getGroups", "includeMemberCount", true));
        // Filtering by the work account leaves only Team.
        assertEquals(List.of(team), ids(call("getGroups", "accounts", List.of(map("type", "work", "name", "me")))));
        // Bob belongs to both groups, one with no account and one in his account.
        assertEquals(List.of(friends, team), ids(call("getContactGroups", "contactId", bob)));
        call("removeFromGroup", "groupId", friends, "contactIds", List.of(bob));
        assertEquals(map("id", friends, "title", "Friends", "account", null, "memberCount", 1),
                call("getGroup", "groupId", friends, "includeMemberCount", true));
        // An unknown group id gives a null value, not an error reply.
        assertNull(call("getGroup", "groupId", "999"));
    }

    static List<Object> ids(Object groups) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> group : (List<Map<String, Object>>) groups) {
            ids.add(group.get("id"));
        }
        return ids;
    }

    @Test
    public void selectionBindsOneArgumentPerPlaceholderInClauseOrder() {
        SelectionBuilder builder = SelectionBuilder.INSTANCE;
        // With no criteria, the selection is the empty string and the args array is null.
        QuerySelection none = builder.buildContactSelection(null, null, null, null, null, resolver);
        assertEquals(List.of("", "null"), List.of(none.selection, String.valueOf(none.args)));
        // Given both a single contact id and an id list, only the single id appears in the clause,
        // so "8" is dropped. Raw contact ids are given as well, so the account adds no lookup. The
        // arguments come out in clause order: "7", the Note MIME type, then "42".
        QuerySelection both = builder.buildContactSelection("7", List.of("8"), List.of(42L), new AccountFilter("work", "me"),
                Set.of(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE), resolver);
        assertEquals("contact_id = ? AND mimetype IN (?) AND raw_contact_id IN (?)", both.selection);
        assertEquals(List.of("7", ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, "42"), Arrays.asList(both.args));
        // Without raw contact ids, the account gives those of the contacts that it holds.
        String ann = insert("Ann");
        String bob = (String) call("insertContact", "contact", map("name", map("givenName", "Bob")), "account", map("type", "work", "name", "me"));
        // With no raw contact ids, the account is resolved through the resolver to Bob's raw
        // contact, which adds a third argument after the two contact ids.
        QuerySelection inAccount = builder.buildContactSelection(null, List.of(ann, bob), null, new AccountFilter("work", "me"), null, resolver);
        assertEquals("contact_id IN (?,?) AND raw_contact_id IN (?)", inAccount.selection);
        assertEquals(List.of(ann, bob, bob), Arrays.asList(inAccount.args));
        // An empty list gives a null selection instead of an empty IN () clause.
        assertNull(builder.buildInClause(List.of(), "_id").selection);
    }
}
