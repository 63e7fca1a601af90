package diff;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract;

import app.contacts.query.ContactOperations;

import details.Address;
import details.BlockedNumber;
import details.DataRow;
import details.Email;
import details.Event;
import details.Note;
import details.Organization;
import details.Relation;
import details.SocialMedia;
import details.Website;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The operations that turn the existing entries of a raw contact into the new ones, position by
 * position: where both lists have an entry, the existing data row is updated when the new row
 * differs; a new entry past the existing ones is inserted into the raw contact; an existing entry
 * past the new ones, or one whose new entry writes no row, is deleted. The rows are those
 * ContactOperations' add* methods write.
 */
public final class Diffs {
    private Diffs() {
    }

    public static void diffPhones(List<ContentProviderOperation> ops, List<BlockedNumber> existing, List<BlockedNumber> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addPhone, BlockedNumber::getId);
    }

    public static void diffEmails(List<ContentProviderOperation> ops, List<Email> existing, List<Email> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addEmail, Email::getId);
    }

    public static void diffAddresses(List<ContentProviderOperation> ops, List<Address> existing, List<Address> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addAddress, Address::getId);
    }

    public static void diffOrganizations(List<ContentProviderOperation> ops, List<Organization> existing, List<Organization> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addOrganization, Organization::getId);
    }

    public static void diffWebsites(List<ContentProviderOperation> ops, List<Website> existing, List<Website> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addWebsite, Website::getId);
    }

    public static void diffSocialMedia(List<ContentProviderOperation> ops, List<SocialMedia> existing, List<SocialMedia> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addIm, SocialMedia::getId);
    }

    public static void diffEvents(List<ContentProviderOperation> ops, List<Event> existing, List<Event> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addEvent, Event::getId);
    }

    public static void diffRelations(List<ContentProviderOperation> ops, List<Relation> existing, List<Relation> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, ContactOperations.INSTANCE::addRelation, Relation::getId);
    }

    /** A note with empty text writes no row, as on the insert path. */
    public static void diffNotes(List<ContentProviderOperation> ops, List<Note> existing, List<Note> updated, long rawContactId) {
        diff(ops, existing, updated, rawContactId, (note, rows) -> {
            if (ContactOperations.lambdaNoteFilter(note)) {
                ContactOperations.INSTANCE.addNote(note, rows);
            }
        }, Note::getId);
    }

    private static <T> void diff(List<ContentProviderOperation> ops, List<T> existing, List<T> updated, long rawContactId,
            BiConsumer<T, ArrayList<ContentValues>> add, Function<T, String> dataId) {
        for (int i = 0; i < Math.max(existing.size(), updated.size()); i++) {
            ContentValues row = i < updated.size() ? DataRow.of(updated.get(i), add, null) : null;
            if (i >= existing.size()) {
                if (row != null) {
                    ops.add(DataRow.insert(row, rawContactId, 0, false));
                }
                continue;
            }
            ContentValues oldRow = DataRow.of(existing.get(i), add, null);
            String[] selectionArgs = {dataId.apply(existing.get(i))};
            if (row == null) {
                ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", selectionArgs).build());
            } else if (!row.equals(oldRow)) {
                // Columns the old row had and the new one lacks are cleared; the mimetype stays.
                if (oldRow != null) {
                    for (String column : oldRow.keySet()) {
                        if (!row.containsKey(column)) {
                            row.putNull(column);
                        }
                    }
                }
                row.remove("mimetype");
                ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", selectionArgs).withValues(row).build());
            }
        }
    }
}
