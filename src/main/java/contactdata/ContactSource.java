package contactdata;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import contacts.ChangeType;
import contacts.ContactChange;

import kotlin.jvm.functions.Function1;

/**
 * Snapshots of the contacts and their versions, and the changes between two snapshots. The work
 * runs on the calling thread, which is the observer's executor, and so do the callbacks.
 */
public final class ContactSource {
    private final Context context;

    public ContactSource(Context context, ExecutorService executor, Handler mainHandler) {
        this.context = context;
    }

    public final void loadSnapshot(Function1<Map<String, String>, ?> onLoaded) {
        onLoaded.invoke(querySnapshot());
    }

    /** Hands over the contacts added, updated and removed since the snapshot, then the new snapshot. */
    public final void computeChanges(Map<String, String> snapshot, Function1<List<ContactChange>, ?> onChanges, Function1<Map<String, String>, ?> onUpdated) {
        Map<String, String> current = querySnapshot();
        List<ContactChange> changes = new ArrayList<>();
        for (Map.Entry<String, String> entry : current.entrySet()) {
            String previous = snapshot.get(entry.getKey());
            if (previous == null) {
                changes.add(new ContactChange(ChangeType.ADDED, entry.getKey()));
            } else if (!previous.equals(entry.getValue())) {
                changes.add(new ContactChange(ChangeType.UPDATED, entry.getKey()));
            }
        }
        for (String contactId : snapshot.keySet()) {
            if (!current.containsKey(contactId)) {
                changes.add(new ContactChange(ChangeType.REMOVED, contactId));
            }
        }
        onChanges.invoke(changes);
        onUpdated.invoke(current);
    }

    /** Contact id to the versions of its raw contacts, as "rawId:version" in raw id order. */
    private Map<String, String> querySnapshot() {
        Map<String, String> snapshot = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] {ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.VERSION},
                ContactsContract.RawContacts.DELETED + " = ?", new String[] {"0"}, ContactsContract.RawContacts._ID)) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.isNull(1)) {
                    continue;
                }
                String contactId = cursor.getString(1);
                String version = cursor.getLong(0) + ":" + cursor.getLong(2);
                String previous = snapshot.get(contactId);
                snapshot.put(contactId, previous == null ? version : previous + "," + version);
            }
        }
        return snapshot;
    }
}
