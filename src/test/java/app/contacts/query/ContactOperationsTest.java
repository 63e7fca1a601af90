/*
 * Checks how ContactOperations turns a RawContact parsed from nested maps into contacts-provider
 * rows and batches. One CONTACT feeds both toContentValues and buildInsertOperations, so each
 * insert operation can be compared with its own row. buildDiffOperations is checked on two
 * versions of one contact.
 */
package app.contacts.query;

import static org.junit.Assert.*;

import account.AccountFilter;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import contact.RawContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactOperationsTest {
    /**
     * Pairs consecutive arguments as key and value. Keys must be Strings, an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Holds the edge cases the first test traces: a padded family name, a custom phone type with a
     * label, a blank country and an empty note.
     */
    static final RawContact CONTACT = RawContact.Companion.fromMap(map(
            "name", map("givenName", "Ann", "familyName", " Lee ", "nickname", "Annie"),
            "phones", List.of(map("number", "555", "type", map("value", "custom", "label", "Boat"))),
            "addresses", List.of(map("street", "1 Main St", "city", "Springfield", "country", " ", "type", map("value", "home"))),
            "socialMedia", List.of(map("username", "ann", "type", map("value", "skype"))),
            "events", List.of(map("month", 3, "day", 7, "type", map("value", "birthday"))),
            "notes", List.of(map("text", ""), map("text", "hi"))));

    /**
     * The count 1 lets back references reach only that one result.
     */
    static ContentValues values(ContentProviderOperation op) {
        // The raw contact insert at index 0 of the batch got id 42.
        return op.resolveValueBackReferences(new ContentProviderResult[]{new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/42"))}, 1);
    }

    @Test
    public void aContactGivesOneRowPerEntry() {
        ArrayList<ContentValues> rows = ContactOperations.INSTANCE.toContentValues(CONTACT);
        // Eight entries give seven rows, since the empty note gives none; row 0 holds the family
        // name trimmed.
        assertEquals(7, rows.size());
        assertEquals("Lee", rows.get(0).getAsString("data3"));
        assertEquals("Annie", rows.get(1).getAsString("data1"));
        // A custom type is stored as type 0, with its label in data3.
        assertEquals("0 Boat", rows.get(2).getAsInteger("data2") + " " + rows.get(2).getAsString("data3"));
        // Street and city are joined with ", " and the blank country is left out.
        assertEquals("1 Main St, Springfield", rows.get(3).getAsString("data1"));
        assertNull(rows.get(3).getAsString("data3"));
        // Skype is protocol 3, and data6 must be an empty string, since null would print "3 null".
        assertEquals("3 ", rows.get(4).getAsInteger("data5") + " " + rows.get(4).getAsString("data6"));
        assertEquals("--03-07 3", rows.get(5).getAsString("data1") + " " + rows.get(5).getAsInteger("data2"));
        assertEquals("hi", rows.get(6).getAsString("data1"));
    }

    @Test
    public void theInsertBatchCarriesTheSameRowsAfterTheRawContact() {
        // The loop below expects exactly operations 1 and 3, the indices this last argument
        // accepts, to allow a yield.
        List<ContentProviderOperation> ops = ContactOperations.INSTANCE.buildInsertOperations(CONTACT, new AccountFilter("com.google", "ann@example.com"), 0, 0, index -> index == 1 || index == 3);
        assertEquals(8, ops.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
        assertEquals("com.google", values(ops.get(0)).getAsString("account_type"));

        ArrayList<ContentValues> rows = ContactOperations.INSTANCE.toContentValues(CONTACT);
        for (int i = 1; i < ops.size(); i++) {
            // Each data operation carries its row unchanged plus raw_contact_id, resolved from the
            // back reference to operation 0.
            ContentValues expected = new ContentValues(rows.get(i - 1));
            expected.put("raw_contact_id", 42L);
            assertEquals(ContactsContract.Data.CONTENT_URI, ops.get(i).getUri());
            assertEquals(expected, values(ops.get(i)));
            // The name gives two operations; the include flag is taken once, for the first.
            assertEquals(i == 1 || i == 3, ops.get(i).isYieldAllowed());
        }
    }

    @Test
    public void anUpdateReplacesTheNameInItsRawContactAndSetsChangedOptions() {
        RawContact existing = RawContact.Companion.fromMap(map("id", "5", "name", map("givenName", "Ann", "source", map("id", "12")),
                "options", map("favorite", false, "ringtone", "a")));
        RawContact updated = RawContact.Companion.fromMap(map("id", "5", "name", map("givenName", "Anna"),
                "options", map("favorite", true, "ringtone", "b")));
        // Only name and favorite are requested, so the batch holds a name delete, a name insert
        // and one contact update.
        List<ContentProviderOperation> ops = ContactOperations.INSTANCE.buildDiffOperations(null, existing, updated, Set.of("name", "favorite"), 99);

        assertEquals(3, ops.size());
        assertTrue(ops.get(0).isDelete());
        // Both this argument and the new row's raw_contact_id come from the old name's source id
        // 12, not from the contact id 5.
        assertEquals("12", ops.get(0).resolveSelectionArgsBackReferences(null, 0)[0]);
        assertEquals(12L, (long) values(ops.get(1)).getAsLong("raw_contact_id"));
        assertEquals("Anna", values(ops.get(1)).getAsString("data2"));
        assertEquals(Uri.parse("content://com.android.contacts/contacts/5"), ops.get(2).getUri());
        // The ringtone changed too, but was not asked for.
        assertEquals(1, values(ops.get(2)).size());
        assertEquals(1, (int) values(ops.get(2)).getAsInteger("starred"));
    }
}
