// Stand-in for Android's media provider (authority "media"), which Robolectric lacks: the audio rows that RingtoneManager lists and Ringtone titles.
package providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** content://media/{internal,external}/audio/media (query, insert) and .../{id} (query, getType); nothing is seeded. */
public class MediaProvider extends ContentProvider {
    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI("media", "*/audio/media", AUDIO);
        matcher.addURI("media", "*/audio/media/#", AUDIO_ID);
        // Rows live in an in-memory database, so they last only as long as this provider instance,
        // unlike Android's media provider, which stores them on the device.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT NOT NULL, title TEXT, title_key TEXT,"
                + " mime_type TEXT, is_ringtone INTEGER NOT NULL DEFAULT 0, is_notification INTEGER NOT NULL DEFAULT 0, is_alarm INTEGER NOT NULL DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = DatabaseUtils.concatenateWhere(selection, "volume = ?");
        String[] args = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getPathSegments().get(0)});
        if (matcher.match(uri) == AUDIO_ID) {
            where = DatabaseUtils.concatenateWhere(where, "_id = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[] {uri.getLastPathSegment()});
        } else if (matcher.match(uri) != AUDIO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return db.query("audio", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != AUDIO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("volume", uri.getPathSegments().get(0));
        // RingtoneManager sorts by title_key, which the real provider derives from the title.
        if (!row.containsKey("title_key")) {
            row.put("title_key", row.getAsString("title"));
        }
        long id = db.insertOrThrow("audio", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The MIME type of an audio row, else null. */
    @Override
    public String getType(Uri uri) {
        if (matcher.match(uri) != AUDIO_ID) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws in this stub, whereas Android's media provider removes the
        // matching rows and returns how many it removed.
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating always throws in this stub, whereas Android's media provider changes the
        // matching rows and returns their count.
        throw new UnsupportedOperationException("update " + uri);
    }
}
