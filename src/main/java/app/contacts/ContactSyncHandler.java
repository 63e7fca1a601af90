/*
 * Inserts a list of contacts under one account while keeping each ContentResolver batch within
 * ContactsProvider.MAX_BATCH_SIZE. onMethodCall builds insert operations contact by contact. It
 * collects them, with each contact's starting operation index and any photo, in Ref holders shared
 * with the static applyBatch. Each flush applies the pending operations, turns results into raw
 * contact ids, maps those to aggregate ids, applies contact-level operations, writes photos and
 * appends the ids to the reply list, then resets the holders. A shared failed flag stops further
 * work once a flush has rejected the call, so the result is not answered twice.
 */
package app.contacts;

import kotlin.io.CloseableKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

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
import app.common.ContactsCursorReader;
import app.common.ContactsProvider;
import app.contacts.query.ContactAccountResolver;
import app.contacts.query.ContactOperations;
import app.contacts.query.PhotoWriter;
import details.Photo;
import contact.RawContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.TuplesKt;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class ContactSyncHandler extends BaseMethodHandler {
    public ContactSyncHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) throws OperationApplicationException, RemoteException, IOException, InterruptedException {
        Object arg0 = call.argument("contacts");
        Intrinsics.checkNotNull(arg0);

        List<Map<String, Object>> contactsListMap = (List<Map<String, Object>>) arg0;
        ContentResolver resolver = getContext().getContentResolver();

        List<RawContact> contacts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contactsListMap, 10));
        for (Map<String, Object> item : contactsListMap) {
            contacts.add(RawContact.Companion.fromMap(item));
        }

        Map<String, Object> account = call.argument("account");
        AccountFilter filter = AccountFilter.Companion.fromMap(account);
        // A null filter falls back to the resolver's default account, and that one filter is used
        // for every contact in the call.
        if (filter == null) {
            ContactAccountResolver accountResolver = ContactAccountResolver.INSTANCE;
            Intrinsics.checkNotNull(resolver);
            filter = accountResolver.getDefaultAccount(resolver);
        }

        List<String> ids = new ArrayList<>();

        // This is the index predicate handed to buildInsertOperations; it delegates to
        // ContactsProvider.isYieldPoint through isAllowedIndex.
        Function1 isSupported = index -> isAllowedIndex((Integer) index);

        // The pending lists live in Ref holders so that the static applyBatch can swap in fresh
        // lists after a flush, and the loop then sees the new ones. rawContactIndexes,
        // flattenedContacts and the photo indexes all refer to contacts of the current pending
        // batch, in insertion order.
        Ref.ObjectRef opsRef = new Ref.ObjectRef();
        opsRef.element = new ArrayList<>();
        Ref.ObjectRef rawContactIndexesRef = new Ref.ObjectRef();
        rawContactIndexesRef.element = new ArrayList<>();
        Ref.ObjectRef photosRef = new Ref.ObjectRef();
        photosRef.element = new ArrayList<>();
        Ref.ObjectRef flattenedContactsRef = new Ref.ObjectRef();
        flattenedContactsRef.element = new ArrayList<>();

        Ref.BooleanRef failed = new Ref.BooleanRef();
        for (RawContact rawContact : contacts) {
            // failed is only set inside applyBatch, and when it is true a rejection has already
            // been sent, so the method returns without replying again.
            if (failed.element) return;

            // This is the start index of this contact's operations within the pending batch. It is
            // passed as both back-reference base and offset, and it is recorded so applyBatch can
            // find this contact's raw contact result. With 3 operations pending, the new contact's
            // first result is at index 3.
            int explicitInitialBackRef = ((List) opsRef.element).size();
            List<ContentProviderOperation> rawOps =
                    ContactOperations.INSTANCE.buildInsertOperations(rawContact, filter, explicitInitialBackRef, ((List) opsRef.element).size(), isSupported);

            // Flush the pending operations before the batch grows past 200
            if (!((List) opsRef.element).isEmpty()
                    && (((List) opsRef.element).size() + rawOps.size()
                    > ContactsProvider.MAX_BATCH_SIZE)) {
                // A flush only happens when something is already pending, so a contact whose own
                // operations exceed the maximum is still applied, alone in its own batch.
                applyBatch(
                        opsRef,
                        failed,
                        resolver,
                        rawContactIndexesRef,
                        this,
                        result,
                        flattenedContactsRef,
                        photosRef,
                        ids
                );
                if (failed.element) return;

                // After the flush the pending list is empty, so the operations are rebuilt with
                // start index 0. The first build used the old list size and would point at the
                // wrong results.
                explicitInitialBackRef = ((List) opsRef.element).size();
                rawOps =
                        ContactOperations.INSTANCE.buildInsertOperations(rawContact, filter, explicitInitialBackRef, ((List) opsRef.element).size(), isSupported);
            }

            ((List) rawContactIndexesRef.element).add(Integer.valueOf(explicitInitialBackRef));
            ((List) opsRef.element).addAll(rawOps);
            ((List) flattenedContactsRef.element).add(rawContact);

            // Full-size bytes are preferred over the thumbnail. The photo is keyed by the
            // contact's position in flattenedContacts: the third contact of the current batch is
            // stored as (2, bytes), which applyBatch later maps to the third raw id.
            byte[] photoData;
            Photo rawPhoto = rawContact.getPhoto();

            if (rawPhoto != null && rawPhoto.getFullSize() != null) {
                photoData = rawPhoto.getFullSize();
            } else {
                photoData = rawContact.getPhoto() != null
                        ? rawContact.getPhoto().getThumbnail() : null;
            }

            if (photoData != null) {
                ((List) photosRef.element)
                        .add(TuplesKt.to(
                                Integer.valueOf(((List) flattenedContactsRef.element).size() - 1),
                                photoData
                        ));
            }
        }

        // Flushes whatever is left. With an empty contacts list nothing is pending, applyBatch
        // does nothing and the reply is an empty list.
        applyBatch(
                opsRef,
                failed,
                resolver,
                rawContactIndexesRef,
                this,
                result,
                flattenedContactsRef,
                photosRef,
                ids
        );
        // Without this check, a rejected final flush would be followed by a success reply on the
        // same result.
        if (!failed.element) {
            sendSuccess(result, ids);
        }
    }

    /**
     * Applies one pending batch and drains its holders. It does nothing when nothing is pending or
     * an earlier flush failed. Provider exceptions propagate to onMethodCall's caller without any
     * reply from this code.
     */
    public static final void applyBatch(
            Ref.ObjectRef opsRef,
            Ref.BooleanRef failed,
            ContentResolver resolver,
            Ref.ObjectRef rawContactIndexesRef,
            ContactSyncHandler contactSyncHandler,
            MethodChannel.Result result,
            Ref.ObjectRef flattenedContactsRef,
            Ref.ObjectRef photosRef,
            List<String> ids
    ) throws OperationApplicationException, RemoteException, IOException, InterruptedException {
        if (!((List) opsRef.element).isEmpty() && !failed.element) {

            ContactsProvider provider = ContactsProvider.INSTANCE;
            Intrinsics.checkNotNull(resolver);
            List<ContentProviderResult> results =
                    provider.applyBatchForResults(
                            resolver,
                            ContactsContract.AUTHORITY,
                            (List) opsRef.element
                    );
            // Each recorded start index selects the result whose URI is parsed as that contact's
            // raw contact id, so rawIds follows the order of flattenedContacts.
            Iterable<Number> indexes = (Iterable<Number>) rawContactIndexesRef.element;
            List<Long> rawIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indexes, 10));
            for (Number index : indexes) {
                Uri uri = results.get(index.intValue()).uri;
                Intrinsics.checkNotNull(uri);
                rawIds.add(ContentUris.parseId(uri));
            }
            Map<Long, Long> contactIds = contactSyncHandler
                    .queryContactIds(resolver, rawIds);

            // If any raw id has no aggregate id, the whole call is rejected with the count and
            // failed is set. Operations already applied in this batch or in earlier ones stay in
            // the provider.
            if (!rawIds.isEmpty()) {
                int missing = 0;
                for (long rid : rawIds) {
                    if (!contactIds.containsKey(rid)) {
                        missing++;
                    }
                }
                if (missing > 0) {
                    BaseMethodHandler.reject$default(contactSyncHandler, result, "Failed to get contact IDs for " + missing + " raw contact(s)", null, null, 12, null);
                    failed.element = true;
                    return;
                }
            }

            // zip pairs contacts with raw ids by position; both lists were filled in the same
            // order, so the nth contact gets the nth raw id.
            Iterable indexedContacts =
                    CollectionsKt.zip((Iterable) flattenedContactsRef.element, rawIds);

            List<ContentProviderOperation> contactOps = new ArrayList<>();
            for (Pair pair : (Iterable<Pair>) indexedContacts) {
                RawContact contact = (RawContact) pair.getFirst();
                // This cannot be null here, because the missing-id check above returned early for
                // any raw id absent from contactIds.
                Long contactId = contactIds.get(((Number) pair.getSecond()).longValue());
                Intrinsics.checkNotNull(contactId);

                ContentProviderOperation op =
                        ContactOperations.INSTANCE
                                .buildContactOperation(contactId.longValue(), contact);
                if (op != null) contactOps.add(op);
            }

            // The contact-level operations for the whole batch go out in one further apply, once
            // the raw contacts exist and their aggregate ids are known.
            provider.applyBatch(
                    resolver,
                    ContactsContract.AUTHORITY,
                    contactOps
            );

            // Photo positions are translated to raw contact ids, so (2, bytes) becomes (rawIds[2],
            // bytes), because photos are written per raw contact.
            Iterable photos = (Iterable) photosRef.element;
            List photoData = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(photos, 10));
            for (Pair indexedPhoto : (Iterable<Pair>) photos) {
                int idx = ((Number) indexedPhoto.getFirst()).intValue();
                byte[] photoBytes = (byte[]) indexedPhoto.getSecond();
                photoData.add(TuplesKt.to(rawIds.get(idx), photoBytes));
            }

            PhotoWriter.INSTANCE
                    .writePhotos(resolver, photoData);

            // Aggregate ids are appended in rawIds order, so across all batches the reply lists
            // contact ids in the same order as the input contacts.
            Collection<String> allIds = new ArrayList<>();
            for (long l : rawIds) {
                Long value = contactIds.get(l);
                Intrinsics.checkNotNull(value);
                allIds.add(String.valueOf(value.longValue()));
            }
            ids.addAll(allIds);

            // Fresh lists restart the next batch's start indexes at 0. This must come after every
            // read of the old lists above.
            opsRef.element = new ArrayList<>();
            rawContactIndexesRef.element = new ArrayList<>();
            flattenedContactsRef.element = new ArrayList<>();
            photosRef.element = new ArrayList<>();
        }
    }

    /**
     * Maps each raw contact _id to its CONTACT_ID in one query, and an empty list returns an empty
     * map without querying. For [12, 15] the selection is _ID IN (?,?) with args {"12","15"}. Rows
     * whose _id or CONTACT_ID reads as null are dropped, and a null cursor also gives an empty
     * map, so callers must treat absent keys as unresolved.
     */
    public final Map<Long, Long> queryContactIds(ContentResolver resolver, List<Long> rawIds) {
        if (rawIds.isEmpty()) return MapsKt.emptyMap();

        ContactsCursorReader reader = ContactsCursorReader.INSTANCE;
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;

        String[] projection = {ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID};

        String placeholders = CollectionsKt.joinToString(rawIds, ",", "", "", -1, "...", rawId -> toPlaceholder(rawId));
        String selection = ContactsContract.RawContacts._ID + " IN (" + placeholders + ")";
        Collection<String> temp = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rawIds, 10));
        for (java.lang.Long id : rawIds) {
            temp.add(String.valueOf((long) id));
        }
        String[] selectionArgs = temp.toArray(new String[0]);

        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);

        Map<Long, Long> mapResult = null;
        if (cursor != null) {
            Throwable exception = null;
            try {
                List rows;
                if (!cursor.moveToFirst()) {
                    rows = CollectionsKt.emptyList();
                } else {
                    List builder = CollectionsKt.createListBuilder();
                    do {
                        java.lang.Long id = reader.getLong(cursor, ContactsContract.RawContacts._ID);
                        Pair row;
                        if (id != null) {
                            long raw = id.longValue();
                            java.lang.Long contactId = reader.getLong(cursor, ContactsContract.RawContacts.CONTACT_ID);
                            row = contactId != null ? TuplesKt.to(raw, contactId.longValue()) : null;
                        } else {
                            row = null;
                        }
                        builder.add(row);
                    } while (cursor.moveToNext());
                    rows = CollectionsKt.build(builder);
                }
                // filterNotNull removes the skipped rows, and toMap keeps the last pair if an _id
                // repeats.
                mapResult = MapsKt.toMap(CollectionsKt.filterNotNull(rows));
            } catch (Throwable t) {
                exception = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(cursor, exception);
            }
        }
        return mapResult != null ? mapResult : MapsKt.emptyMap();
    }

    public static final CharSequence toPlaceholder(long rawId) {
        return "?";
    }

    public static final boolean isAllowedIndex(int index) {
        return ContactsProvider.INSTANCE.isYieldPoint(index);
    }
}
