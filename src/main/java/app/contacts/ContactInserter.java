/*
 * Creates one contact from the "contact" map. It builds insert operations for the given account,
 * or the resolver's default account, and applies them in one batch. It then reads the new raw
 * contact's aggregate CONTACT_ID back from the provider. With that id it applies any contact-level
 * operation, writes the photo against the raw contact and replies with the contact id as a string.
 * If the aggregate id can't be found, the call is rejected instead.
 */
package app.contacts;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import account.AccountFilter;
import app.common.BaseMethodHandler;
import app.common.CallArguments;
import app.common.ContactsCursorReader;
import app.common.ContactsProvider;
import app.contacts.query.ContactAccountResolver;
import app.contacts.query.ContactOperations;
import app.contacts.query.PhotoWriter;
import details.Photo;
import contact.RawContact;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.collections.CollectionsKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class ContactInserter extends BaseMethodHandler {
    public ContactInserter(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) throws OperationApplicationException, RemoteException, IOException, InterruptedException {
        RawContact.Companion companion = RawContact.Companion;
        Object arg0 = call.argument("contact");
        Intrinsics.checkNotNull(arg0);
        Map contactMap = (Map) arg0;
        RawContact contact = companion.fromMap(contactMap);

        AccountFilter filter = AccountFilter.Companion.fromMap(
                CallArguments.getMap(call, "account")
        );
        // When fromMap yields null, the default account from ContactAccountResolver is used, so
        // every insert gets some account filter.
        if (filter == null) {
            ContactAccountResolver accountResolver = ContactAccountResolver.INSTANCE;
            ContentResolver resolver = getContext().getContentResolver();
            filter = accountResolver.getDefaultAccount(resolver);
        }

        ContactOperations operations = ContactOperations.INSTANCE;
        List<ContentProviderOperation> ops = ContactOperations.buildInsertOperations$default(operations, contact, filter, 0, 0, null, 28, null);

        ContactsProvider provider = ContactsProvider.INSTANCE;
        ContentResolver contentResolver = getContext().getContentResolver();
        List<ContentProviderResult> results = provider
                .applyBatchForResults(
                        contentResolver,
                        ContactsContract.AUTHORITY,
                        ops
                );
        Uri uri = results.get(0).uri;
        Intrinsics.checkNotNull(uri);
        long rawContactId = ContentUris.parseId(uri);

        // The aggregate id needs a separate query because the batch result only identifies the raw
        // contact row.
        Long contactId = queryContactId(getContext().getContentResolver(), rawContactId);
        // cid is only sent on the non-null branch, so the 0 fallback never reaches the reply.
        long cid = contactId != null ? contactId.longValue() : 0;
        if (contactId != null) {
            // buildContactOperation may return null, in which case no second batch is applied.
            ContentProviderOperation contactOp = operations.buildContactOperation(cid, contact);
            if (contactOp != null) {
                provider
                        .applyBatch(
                                getContext().getContentResolver(),
                                ContactsContract.AUTHORITY,
                                CollectionsKt.listOf(contactOp)
                        );
            }

            byte[] photoData = null;

            Photo rawPhoto = contact.getPhoto();

            // Full-size bytes win and the thumbnail is the fallback. A photo with a null fullSize
            // but a set thumbnail writes the thumbnail, and no photo at all writes nothing.
            if (rawPhoto == null || rawPhoto.getFullSize() == null) {
                Photo someRawPhoto = contact.getPhoto();
                if (someRawPhoto != null) {
                    photoData = someRawPhoto.getThumbnail();
                }
            } else {
                photoData = rawPhoto.getFullSize();
            }

            if (photoData != null) {
                PhotoWriter photoWriter = PhotoWriter.INSTANCE;
                ContentResolver resolver = getContext().getContentResolver();
                // The photo is written against the raw contact id, not the aggregate id that is
                // returned to the caller.
                photoWriter.writePhoto(resolver, rawContactId, photoData);
            }
            sendSuccess(result, String.valueOf(cid));
        } else {
            BaseMethodHandler.reject$default(this, result, "Failed to get contact ID after creation", null, null, 12, null);
            return;
        }
    }

    /**
     * Returns the CONTACT_ID of the raw contact row with the given _id. It returns null when the
     * query gives no cursor, no row or a null column value. closeFinally closes the cursor on both
     * the normal and the throwing path and keeps the original exception if closing also fails.
     */
    public final Long queryContactId(ContentResolver resolver, long rawContactId) {
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        String[] projection = {ContactsContract.RawContacts.CONTACT_ID};
        String selection = ContactsContract.RawContacts._ID + " = ?";
        String[] selectionArgs = { String.valueOf(rawContactId) };
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            Throwable exception = null;
            java.lang.Long contactId;
            try {
                if (!cursor.moveToFirst()) {
                    contactId = null;
                } else {
                    contactId = ContactsCursorReader.INSTANCE.getLong(cursor, ContactsContract.RawContacts.CONTACT_ID);
                }
            } catch (Throwable t) {
                exception = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(cursor, exception);
            }
            return contactId;
        }
        return null;
    }
}
