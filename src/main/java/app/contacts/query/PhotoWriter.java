package app.contacts.query;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

/**
 * Writes contact photos as the photo data row of a raw contact, and clears them. The provider makes
 * the thumbnail and the display photo from the image it is given.
 */
public final class PhotoWriter {
    public static final PhotoWriter INSTANCE = new PhotoWriter();

    private static final String PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;

    private PhotoWriter() {
    }

    /** The value of a photo row's data15: the encoded image as given. */
    public final byte[] toPhotoData(byte[] photoBytes) {
        return photoBytes;
    }

    /** Replaces the photo of the raw contact, or adds one when it has none. */
    public final void writePhoto(ContentResolver resolver, long rawContactId, byte[] photoBytes) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.DATA15, toPhotoData(photoBytes));
        String[] args = {String.valueOf(rawContactId), PHOTO};
        if (resolver.update(ContactsContract.Data.CONTENT_URI, values, "raw_contact_id = ? AND mimetype = ?", args) == 0) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, PHOTO);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    /** Writes each (raw contact id, image) pair. */
    public final void writePhotos(ContentResolver resolver, List<Pair<Long, byte[]>> photos) {
        for (Pair<Long, byte[]> photo : photos) {
            writePhoto(resolver, photo.getFirst(), photo.getSecond());
        }
    }

    /** Clears the photo of the contact: deletes the photo rows of its raw contacts. */
    public final void clearPhoto(ContentResolver resolver, long contactId, List<Long> rawContacts) {
        List<String> rawIds = new ArrayList<>();
        for (Long rawContactId : rawContacts) {
            rawIds.add(String.valueOf(rawContactId));
        }
        QuerySelection raw = SelectionBuilder.INSTANCE.buildInClause(rawIds, "raw_contact_id");
        List<String> args = new ArrayList<>(List.of(String.valueOf(contactId), PHOTO));
        args.addAll(Arrays.asList(raw.args));
        resolver.delete(ContactsContract.Data.CONTENT_URI, "contact_id = ? AND mimetype = ? AND " + raw.selection, args.toArray(new String[0]));
    }
}
