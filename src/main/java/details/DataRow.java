package details;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.function.BiConsumer;

/**
 * The data row of one contact entry, as ContactOperations' add* methods write it, and the insert
 * operation that carries it.
 */
public final class DataRow {
    private DataRow() {
    }

    /**
     * The row the add method writes for the item. When it writes none, a row holding only the
     * given mimetype, or null when the mimetype is null.
     */
    public static <T> ContentValues of(T item, BiConsumer<T, ArrayList<ContentValues>> add, String mimetype) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        add.accept(item, rows);
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        if (mimetype == null) {
            return null;
        }
        ContentValues row = new ContentValues();
        row.put("mimetype", mimetype);
        return row;
    }

    /**
     * Inserts the row into the raw contact rawContactId or, when that is null, into the raw contact
     * inserted at index rawContactBackRef of the same batch. yieldAllowed makes it a yield point.
     */
    public static ContentProviderOperation insert(ContentValues row, Long rawContactId, int rawContactBackRef, boolean yieldAllowed) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        if (rawContactId != null) {
            builder.withValue("raw_contact_id", rawContactId);
        } else {
            builder.withValueBackReference("raw_contact_id", rawContactBackRef);
        }
        return builder.withValues(row).withYieldAllowed(yieldAllowed).build();
    }
}
