// Stand-in for Android's contacts provider (com.android.contacts), which Robolectric lacks: raw contacts, data, contacts and groups on SQLite.
package providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * raw_contacts, data, contacts and groups, each also with /{id}; a new raw contact gets a contact
 * of its own. Reads of data and contacts go through views that join the contact and account
 * columns (contact_id, account_type, account_name, display_name, lookup, photo_id, starred, ...),
 * and writes select their rows through the same views. A batch is applied in one transaction, and
 * every write notifies its URI and Contacts.CONTENT_URI.
 */
public class ContactsContentProvider extends ContentProvider {
    // By URI code: odd codes are a table's URI, even ones the URI of one of its rows.
    private static final String[] TABLES = {null, "raw_contacts", "raw_contacts", "data", "data", "contacts", "contacts", "groups", "groups"};
    private static final String[] VIEWS = {null, "raw_contacts", "raw_contacts", "view_data", "view_data", "view_contacts", "view_contacts", "groups", "groups"};

    private static final String NAME = "'" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
    private static final String PHONE = "'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
    private static final String PHOTO = "'" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
    private static final String[] SCHEMA = {
        "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT,"
                + " send_to_voicemail INTEGER NOT NULL DEFAULT 0)",
        "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT, account_name TEXT,"
                + " deleted INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL DEFAULT 1)",
        "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
                + " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0, is_read_only INTEGER NOT NULL DEFAULT 0,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT,"
                + " data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)",
        "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_type TEXT, account_name TEXT,"
                + " auto_add INTEGER NOT NULL DEFAULT 0, favorites INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
                + " group_visible INTEGER NOT NULL DEFAULT 0)",
        // Each new raw contact gets a contact of its own (no aggregation).
        "CREATE TRIGGER raw_contact_added AFTER INSERT ON raw_contacts BEGIN INSERT INTO contacts (custom_ringtone) VALUES (NULL);"
                + " UPDATE raw_contacts SET contact_id = last_insert_rowid() WHERE _id = NEW._id; END",
        // A deleted raw contact takes its data along, and its contact when that has no raw contact left.
        "CREATE TRIGGER raw_contact_deleted AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = OLD._id;"
                + " DELETE FROM contacts WHERE _id = OLD.contact_id AND NOT EXISTS (SELECT 1 FROM raw_contacts WHERE contact_id = OLD.contact_id); END",
        "CREATE TRIGGER contact_deleted AFTER DELETE ON contacts BEGIN DELETE FROM raw_contacts WHERE contact_id = OLD._id; END",
        // A raw contact's version grows with every change of it, its data or its contact.
        "CREATE TRIGGER contact_updated AFTER UPDATE ON contacts BEGIN UPDATE raw_contacts SET version = version + 1 WHERE contact_id = NEW._id; END",
        "CREATE TRIGGER data_added AFTER INSERT ON data BEGIN UPDATE raw_contacts SET version = version + 1 WHERE _id = NEW.raw_contact_id; END",
        "CREATE TRIGGER data_updated AFTER UPDATE ON data BEGIN UPDATE raw_contacts SET version = version + 1 WHERE _id IN (OLD.raw_contact_id, NEW.raw_contact_id); END",
        "CREATE TRIGGER data_deleted AFTER DELETE ON data BEGIN UPDATE raw_contacts SET version = version + 1 WHERE _id = OLD.raw_contact_id; END",
        // The display name is the contact's first structured name: its data1, else prefix, given, middle and family name and ", suffix".
        "CREATE VIEW view_contacts AS SELECT c._id AS _id, '0r' || c._id AS lookup, starred, custom_ringtone, send_to_voicemail,"
                + " (SELECT COALESCE(d.data1, NULLIF(TRIM(COALESCE(d.data4 || ' ', '') || COALESCE(d.data2 || ' ', '') || COALESCE(d.data5 || ' ', '')"
                + " || COALESCE(d.data3, '') || COALESCE(', ' || d.data6, ''), ' ,'), '')) FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                + " WHERE r.contact_id = c._id AND d.mimetype = " + NAME + " ORDER BY d._id LIMIT 1) AS display_name,"
                + " (SELECT d._id FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                + " WHERE r.contact_id = c._id AND d.mimetype = " + PHOTO + " AND d.data15 IS NOT NULL ORDER BY d._id LIMIT 1) AS photo_id"
                + " FROM contacts c",
        "CREATE VIEW view_data AS SELECT d.*, r.contact_id AS contact_id, r.account_type AS account_type, r.account_name AS account_name,"
                + " c.lookup AS lookup, c.display_name AS display_name, c.photo_id AS photo_id, c.starred AS starred,"
                + " c.custom_ringtone AS custom_ringtone, c.send_to_voicemail AS send_to_voicemail"
                + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN view_contacts c ON r.contact_id = c._id",
    };

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        for (int code = 1; code < TABLES.length; code++) {
            matcher.addURI(ContactsContract.AUTHORITY, code % 2 == 0 ? TABLES[code] + "/#" : TABLES[code], code);
        }
        db = SQLiteDatabase.create(null);
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
        return true;
    }

    /** The code of a known URI; a row's code is even. */
    private int match(Uri uri) {
        int code = matcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** The selection, limited to the row of a row URI. */
    private static String where(int code, String selection) {
        return code % 2 == 0 ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, int code, String[] selectionArgs) {
        return code % 2 == 0 ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()}) : selectionArgs;
    }

    /** The table rows whose view rows match the selection, so writes may select on joined columns such as contact_id. */
    private static String rows(int code, String selection) {
        String where = where(code, selection);
        return "_id IN (SELECT _id FROM " + VIEWS[code] + (where == null || where.isEmpty() ? "" : " WHERE " + where) + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        return db.query(VIEWS[code], projection, where(code, selection), args(uri, code, selectionArgs), null, null, sortOrder,
                uri.getQueryParameter(ContactsContract.LIMIT_PARAM_KEY));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        if (code % 2 == 0) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = db.insertOrThrow(TABLES[code], "_id", values);
        normalizePhones(code, values, "_id = " + id, null);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        String rows = rows(code, selection);
        String[] args = args(uri, code, selectionArgs);
        int count = db.update(TABLES[code], values, rows, args);
        normalizePhones(code, values, rows, args);
        changed(uri);
        return count;
    }

    /** Phone rows among the written data rows get the E.164 form of a written number as data4, unless data4 was written too. */
    private void normalizePhones(int code, ContentValues values, String rows, String[] args) {
        if (TABLES[code].equals("data") && values.containsKey("data1") && !values.containsKey("data4")) {
            String number = values.getAsString("data1");
            ContentValues normalized = new ContentValues();
            normalized.put("data4", number == null ? null : PhoneNumberUtils.formatNumberToE164(number, Locale.getDefault().getCountry()));
            db.update("data", normalized, "mimetype = " + PHONE + " AND " + rows, args);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = db.delete(TABLES[code], rows(code, selection), args(uri, code, selectionArgs));
        changed(uri);
        return count;
    }

    /** Like the real provider, a batch is all or nothing. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /** On a device a change reaches the observers of the whole authority; here Contacts.CONTENT_URI stands for them. */
    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

    /** ContactsContract.Settings.getDefaultAccount asks this; no default account is set here. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return ContactsContract.Settings.QUERY_DEFAULT_ACCOUNT_METHOD.equals(method) ? new Bundle() : super.call(method, arg, extras);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
