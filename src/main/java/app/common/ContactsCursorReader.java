package app.common;

import android.database.Cursor;

/**
 * Reads columns by name; a missing column or a null value reads as null (or the given default).
 */
public final class ContactsCursorReader {
    public static final ContactsCursorReader INSTANCE = new ContactsCursorReader();

    private ContactsCursorReader() {
    }

    public final String getNullableString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public final String getString(Cursor cursor, String column, String defaultValue) {
        String value = getNullableString(cursor, column);
        return value != null ? value : defaultValue;
    }

    public final Long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
