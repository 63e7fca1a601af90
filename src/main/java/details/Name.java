/*
 * Holds a contact's structured name and nickname, converts it to and from a string-keyed map, and
 * turns it into contacts-provider operations. insertOperations and updateOperations both go
 * through the private operations method, which asks ContactOperations.addName for rows and wraps
 * each one in a DataRow.insert. insertOperations aims at a raw contact created earlier in the same
 * batch, by back reference. updateOperations aims at an existing raw contact id and puts a delete
 * of its old name and nickname rows ahead of the inserts.
 */
package details;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract;

import app.contacts.query.ContactOperations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A contact's structured name and nickname; source is the raw contact the name row was read from.
 */
public final class Name {
    private final String prefix;
    private final String givenName;
    private final String middleName;
    private final String familyName;
    private final String suffix;
    private final String phoneticGivenName;
    private final String phoneticMiddleName;
    private final String phoneticFamilyName;
    private final String nickname;
    private final Source source;

    public Name(String prefix, String givenName, String middleName, String familyName, String suffix, String phoneticGivenName, String phoneticMiddleName, String phoneticFamilyName, String nickname, Source source) {
        this.prefix = prefix;
        this.givenName = givenName;
        this.middleName = middleName;
        this.familyName = familyName;
        this.suffix = suffix;
        this.phoneticGivenName = phoneticGivenName;
        this.phoneticMiddleName = phoneticMiddleName;
        this.phoneticFamilyName = phoneticFamilyName;
        this.nickname = nickname;
        this.source = source;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getGivenName() {
        return givenName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final String getFamilyName() {
        return familyName;
    }

    public final String getSuffix() {
        return suffix;
    }

    public final String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    public final String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    public final String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    public final String getNickname() {
        return nickname;
    }

    public final Source getSource() {
        return source;
    }

    /** Null for a null map. */
    public static Name fromMap(Object value) {
        // A null value returns null instead of an empty Name, and RawContact.fromMap keeps that as
        // a null name. A non-null value must be a Map.
        if (value == null) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        return new Name((String) map.get("prefix"),
                (String) map.get("givenName"),
                (String) map.get("middleName"),
                (String) map.get("familyName"),
                (String) map.get("suffix"),
                (String) map.get("phoneticGivenName"),
                (String) map.get("phoneticMiddleName"),
                (String) map.get("phoneticFamilyName"),
                (String) map.get("nickname"),
                Source.fromMap(map.get("source")));
    }

    /**
     * Writes all ten keys, with null for any part that is not set.
     */
    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("prefix", prefix),
                TuplesKt.to("givenName", givenName),
                TuplesKt.to("middleName", middleName),
                TuplesKt.to("familyName", familyName),
                TuplesKt.to("suffix", suffix),
                TuplesKt.to("phoneticGivenName", phoneticGivenName),
                TuplesKt.to("phoneticMiddleName", phoneticMiddleName),
                TuplesKt.to("phoneticFamilyName", phoneticFamilyName),
                TuplesKt.to("nickname", nickname),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The inserts of the name and nickname rows ContactOperations.addName writes, into the raw
     * contact inserted at rawContactBackRef. Only the first one is a yield point, when
     * yieldAllowed. A name with nothing to write gives no operation.
     */
    public final List<ContentProviderOperation> insertOperations(int rawContactBackRef, boolean yieldAllowed) {
        // A null rawContactId makes DataRow.insert use the back reference for every row.
        return operations(null, rawContactBackRef, yieldAllowed);
    }

    /**
     * Replaces the name and nickname rows of the raw contact: its existing ones are deleted, then
     * the rows ContactOperations.addName writes are inserted.
     */
    public final List<ContentProviderOperation> updateOperations(long rawContactId) {
        List<ContentProviderOperation> ops = new ArrayList<>();
        // The delete comes first because a batch is applied in order; placed after the inserts, it
        // would remove the rows just written. It runs even when addName writes no rows, so an
        // empty name clears the stored name and nickname.
        ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("raw_contact_id = ? AND mimetype IN (?, ?)", new String[]{String.valueOf(rawContactId),
                        "vnd.android.cursor.item/name", "vnd.android.cursor.item/nickname"}).build());
        // rawContactId is set, so the back reference 0 passed here is never used, and no row is a
        // yield point.
        ops.addAll(operations(rawContactId, 0, false));
        return ops;
    }

    private List<ContentProviderOperation> operations(Long rawContactId, int rawContactBackRef, boolean yieldAllowed) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        ContactOperations.INSTANCE.addName(this, rows);
        List<ContentProviderOperation> ops = new ArrayList<>();
        for (ContentValues row : rows) {
            // yieldAllowed && ops.isEmpty() is true only while the list is still empty. With two
            // rows and yieldAllowed true, the first insert is a yield point and the second is not.
            ops.add(DataRow.insert(row, rawContactId, rawContactBackRef, yieldAllowed && ops.isEmpty()));
        }
        return ops;
    }
}
