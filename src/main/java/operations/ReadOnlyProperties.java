package operations;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.contacts.query.ContactOperations;
import app.contacts.query.QuerySelection;
import app.contacts.query.SelectionBuilder;
import contact.RawContact;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.io.CloseableKt;

/**
 * Finds the properties that updates may not write: those that would change on a contact having a
 * read-only data row (is_read_only = 1) of that property.
 */
public final class ReadOnlyProperties {
    public static final ReadOnlyProperties INSTANCE = new ReadOnlyProperties();

    private ReadOnlyProperties() {
    }

    /**
     * Of the data properties in fields that buildDiffOperations diffs, those that one of the
     * (existing, updated) pairs would change on read-only data, in fields order.
     */
    public final Set<String> findReadOnly(ContentResolver resolver, List<Pair<RawContact, RawContact>> updates, Set<String> fields) {
        Set<String> readOnly = new LinkedHashSet<>();
        for (String property : fields) {
            if (!ContactFieldSets.MIMETYPES.containsKey(property) || property.equals("photo")) {
                continue;
            }
            for (Pair<RawContact, RawContact> update : updates) {
                if (changes(resolver, update.getFirst(), update.getSecond(), property)
                        && hasReadOnlyRow(resolver, update.getFirst().getContactId(), ContactFieldSets.MIMETYPES.get(property))) {
                    readOnly.add(property);
                    break;
                }
            }
        }
        return readOnly;
    }

    /** Whether the update writes the property; a name is rewritten whole, so it counts only when its rows differ. */
    private static boolean changes(ContentResolver resolver, RawContact existing, RawContact updated, String property) {
        if (property.equals("name")) {
            return updated.getName() != null && !nameRows(existing).equals(nameRows(updated));
        }
        return !ContactOperations.INSTANCE.buildDiffOperations(resolver, existing, updated, Set.of(property), 0L).isEmpty();
    }

    private static List<ContentValues> nameRows(RawContact contact) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        if (contact.getName() != null) {
            ContactOperations.INSTANCE.addName(contact.getName(), rows);
        }
        return rows;
    }

    private static boolean hasReadOnlyRow(ContentResolver resolver, String contactId, List<String> mimetypes) {
        QuerySelection kinds = SelectionBuilder.INSTANCE.buildInClause(mimetypes, "mimetype");
        List<String> args = new ArrayList<>(List.of(contactId));
        args.addAll(List.of(kinds.args));
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"_id"}, "contact_id = ? AND is_read_only = 1 AND " + kinds.selection,
                args.toArray(new String[0]), null);
        try {
            return cursor != null && cursor.moveToFirst();
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }
    }
}
