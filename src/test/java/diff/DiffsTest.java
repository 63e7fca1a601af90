package diff;

import static org.junit.Assert.*;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;

import details.BlockedNumber;
import details.EntryType;
import details.Note;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiffsTest {
    static BlockedNumber phone(String number, String type, String label, String id) {
        return new BlockedNumber(number, null, new EntryType(type, label), id, null);
    }

    static ContentValues values(ContentProviderOperation op) {
        return op.resolveValueBackReferences(new ContentProviderResult[0], 0);
    }

    static String dataId(ContentProviderOperation op) {
        return op.resolveSelectionArgsBackReferences(new ContentProviderResult[0], 0)[0];
    }

    @Test
    public void changedEntriesAreUpdatedAddedOnesInsertedRemovedOnesDeleted() {
        List<ContentProviderOperation> ops = new ArrayList<>();
        Diffs.diffPhones(ops, List.of(phone("111", "custom", "Boat", "1"), phone("222", "home", null, "2")),
                List.of(phone("111", "mobile", null, "1"), phone("222", "home", null, "2"), phone("333", "work", null, null)), 9);
        assertEquals(2, ops.size());

        // The first phone's type changed: its row is updated and the label it no longer has is
        // cleared. The second is unchanged and gets no operation.
        assertTrue(ops.get(0).isUpdate());
        assertEquals("1", dataId(ops.get(0)));
        ContentValues update = values(ops.get(0));
        assertEquals(2, (int) update.getAsInteger("data2"));
        assertTrue(update.containsKey("data3"));
        assertNull(update.get("data3"));
        assertFalse(update.containsKey("mimetype"));

        assertTrue(ops.get(1).isInsert());
        ContentValues insert = values(ops.get(1));
        assertEquals("333", insert.getAsString("data1"));
        assertEquals(9L, (long) insert.getAsLong("raw_contact_id"));
        assertFalse(ops.get(1).isYieldAllowed());

        ops.clear();
        // A note emptied at its position, and one past the new list, are deleted.
        Diffs.diffNotes(ops, List.of(new Note("a", "5", null), new Note("b", "6", null)), List.of(new Note("", null, null)), 9);
        assertEquals(2, ops.size());
        assertTrue(ops.get(0).isDelete() && ops.get(1).isDelete());
        assertEquals("5 6", dataId(ops.get(0)) + " " + dataId(ops.get(1)));
    }
}
