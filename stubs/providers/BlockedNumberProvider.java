// Stand-in for Android's blocked numbers provider (com.android.blockednumber), which Robolectric lacks: the blocked table and the call() methods of BlockedNumberContract.
package providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BlockedNumberContract;

/** BlockedNumbers.CONTENT_URI (query, insert, delete) and the is_blocked, unblock and can_current_user_block_numbers calls. */
public class BlockedNumberProvider extends ContentProvider {
    /** A number is blocked when it is a row's original or E.164 number. */
    private static final String MATCH = "original_number = ? OR e164_number = ?";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE blocked (_id INTEGER PRIMARY KEY AUTOINCREMENT, original_number TEXT NOT NULL, e164_number TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("blocked", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are stored as given, and no e164_number is derived from original_number here,
        // unlike Android's provider, which fills it in on insert.
        long id = db.insertOrThrow("blocked", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete("blocked", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        String[] numbers = {arg, arg};
        if (BlockedNumberContract.METHOD_IS_BLOCKED.equals(method)) {
            result.putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, DatabaseUtils.queryNumEntries(db, "blocked", MATCH, numbers) > 0);
        } else if (BlockedNumberContract.METHOD_UNBLOCK.equals(method)) {
            result.putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, delete(BlockedNumberContract.BlockedNumbers.CONTENT_URI, MATCH, numbers));
        } else if (BlockedNumberContract.METHOD_CAN_CURRENT_USER_BLOCK_NUMBERS.equals(method)) {
            // Always true in this stub, with no check of the calling user, unlike Android's
            // provider.
            result.putBoolean(BlockedNumberContract.RES_CAN_BLOCK_NUMBERS, true);
        } else {
            throw new IllegalArgumentException("Unsupported method: " + method);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }
}
