/*
 * Updates several existing contacts from one method-channel call, checking all of them before any
 * write. The "contacts" argument is turned into RawContact objects, then checked in stages: every
 * entry needs an ID, every ID needs raw contacts and a stored contact, and no changed property may
 * be read-only; the first stage that fails rejects the call. The diff operations of all contacts
 * are then gathered into shared batches that applyBatch sends to the contacts provider. Photo
 * writes and clears are only queued during the loop and run after the last batch succeeds. The
 * batch list and the failure flag sit in Ref objects so the static applyBatch can replace the list
 * and stop the loop.
 */
package app.contacts;

import account.AccountFilter;

import app.common.BaseMethodHandler;
import app.common.ContactsProvider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import contact.RawContact;

import details.Photo;

import app.contacts.query.ContactAccountResolver;
import operations.ContactFieldSets;
import app.contacts.query.ContactOperations;
import app.contacts.query.ContactQueryRunner;
import app.contacts.query.PhotoWriter;
import operations.ReadOnlyProperties;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;

public final class ContactBatchUpdater extends BaseMethodHandler {
    public ContactBatchUpdater(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) throws OperationApplicationException, RemoteException, IOException, InterruptedException {
        // The argument is cast straight to a List of maps, and each map becomes one RawContact in
        // input order.
        Object argument = call.argument("contacts");
        Iterable contactMaps = (List) argument;
        ContentResolver resolver = this.getContext().getContentResolver();
        // Kotlin's collectionSizeOrDefault presizes the list to the input count when the argument
        // is a Collection, and to 10 otherwise.
        List contacts = new ArrayList(CollectionsKt.collectionSizeOrDefault(contactMaps, 10));
        for (Map map : (Iterable<Map>) contactMaps) {
            RawContact fromMap = RawContact.Companion.fromMap(map);
            contacts.add(fromMap);
        }

        // Only non-null IDs are kept, so comparing this list's size with the contact count shows
        // whether any entry lacked an ID.
        List contactIds = new ArrayList();
        for (Object item : contacts) {
            String contactId = ((RawContact) item).getContactId();
            if (contactId != null) {
                contactIds.add(contactId);
            }
        }
        // With no IDs at all, including an empty input list, the call succeeds with null and
        // nothing is queried or written.
        if (contactIds.isEmpty()) {
            sendSuccess(result, null);
            return;
        }
        // A contact without an ID among others rejects the whole call before anything is written.
        if (contactIds.size() != contacts.size()) {
            BaseMethodHandler.reject$default(this, result, "Contact ID is required for update", (String) null, (Object) null, 12, (Object) null);
            return;
        }

        // One field set, built from all contacts, is shared by the queries, the read-only check
        // and every diff below.
        Set fields = ContactFieldSets.INSTANCE.fromContacts(contacts);
        // Maps each contact ID to its raw contacts; an ID that is absent from the map or mapped to
        // an empty list counts as missing.
        Map rawContactsById = ContactAccountResolver.INSTANCE.queryRawContacts(resolver, contactIds);
        List missingRawContacts = new ArrayList();
        for (Object item : contactIds) {
            String contactId = (String) item;
            if (rawContactsById.containsKey(contactId) && !((List) rawContactsById.get(contactId)).isEmpty()) {
                continue;
            }
            missingRawContacts.add(contactId);
        }
        if (!missingRawContacts.isEmpty()) {
            // joinToString with a limit of -1 lists every missing ID without truncation.
            BaseMethodHandler.reject$default(this, result, "No raw contacts found for contact(s): " + CollectionsKt.joinToString(missingRawContacts, ", ", "", "", -1, "...", null), (String) null, (Object) null, 12, (Object) null);
            return;
        }

        // Stored contacts are read with the same fields and the raw contacts found above, and any
        // ID without a result is reported as not found.
        Map existingContactsById = ContactQueryRunner.INSTANCE.queryContacts(resolver, contactIds, fields, rawContactsById);
        List missingIds = new ArrayList();
        for (Object item : contactIds) {
            if (!existingContactsById.containsKey((String) item)) {
                missingIds.add(item);
            }
        }
        if (!missingIds.isEmpty()) {
            BaseMethodHandler.reject$default(this, result, "Contact(s) not found: " + CollectionsKt.joinToString(missingIds, ", ", "", "", -1, "...", null), (String) null, (Object) null, 12, (Object) null);
            return;
        }

        ReadOnlyProperties readOnlyProperties = ReadOnlyProperties.INSTANCE;
        // Pairs each stored contact with its requested state, old first, in input order.
        List updates = new ArrayList();
        for (Object item : contacts) {
            RawContact contact = (RawContact) item;
            RawContact existing = (RawContact) existingContactsById.get(contact.getContactId());
            if (existing != null) {
                updates.add(TuplesKt.to(existing, contact));
            }
        }

        // A non-empty result rejects the call with code read_only_contact and puts the offending
        // properties, as a list, under the properties key, before anything is written.
        Collection readOnly = readOnlyProperties.findReadOnly(resolver, updates, fields);
        if (!readOnly.isEmpty()) {
            this.reject(result, "Contact(s) have read-only properties that cannot be updated", "read_only_contact", (Map) MapsKt.mapOf(TuplesKt.to("properties", CollectionsKt.toList(readOnly))));
            return;
        }

        // The list is held in a Ref so applyBatch can swap in a fresh one after each flush and the
        // loop then adds to the new list.
        Ref.ObjectRef<List> batch = new Ref.ObjectRef<>();
        batch.element = new ArrayList();
        // photoWrites holds a raw ID with its image bytes, and accountFilterEnsured holds the
        // parsed contact ID with its raw contacts for clearPhoto.
        List photoWrites = new ArrayList();
        List accountFilterEnsured = new ArrayList();
        // applyBatch sets this when a flush fails; by then the call has been rejected, so nothing
        // more may be sent.
        Ref.BooleanRef shouldReturn = new Ref.BooleanRef();
        // The default account is read once here and handed to every ensureRawContact call through
        // identity.
        AccountFilter accountFilter = ContactAccountResolver.INSTANCE.getDefaultAccount(resolver);

        for (Object item : contacts) {
            RawContact contact = (RawContact) item;
            // Ends the loop once a failed flush has been reported.
            if (shouldReturn.element) {
                return;
            }

            // Every contact carries an ID here: one without rejected the call before the first write.
            String contactId = contact.getContactId();

            List rawContacts = (List) rawContactsById.get(contactId);
            RawContact existingContact = (RawContact) existingContactsById.get(contactId);
            // This gives the raw contact that receives this contact's operations.
            long rawId = ContactAccountResolver.INSTANCE.ensureRawContact(resolver, existingContact, contactId, rawContacts, () -> identity(accountFilter));
            List ops = ContactOperations.INSTANCE.buildDiffOperations(resolver, existingContact, contact, fields, rawId);
            // Flush the pending operations first when adding these would exceed 200 in one batch.
            if (!batch.element.isEmpty() && batch.element.size() + ops.size() > ContactsProvider.MAX_BATCH_SIZE) {
                // Because the batch must be non-empty to flush, one contact's operations are never
                // split: 150 pending and 60 new send the 150 first, while 250 new on an empty
                // batch go out together. Nothing here undoes batches already applied when a later
                // one fails.
                applyBatch(batch, shouldReturn, resolver, this, result);
                if (shouldReturn.element) {
                    return;
                }
            }

            batch.element.addAll(ops);

            // The full-size image is preferred, and the thumbnail is used only when the full size
            // is null.
            Photo newPhoto = contact.getPhoto();
            byte[] photoBytes = null;
            if (newPhoto != null) {
                photoBytes = newPhoto.getFullSize();
            }

            if (photoBytes == null) {
                newPhoto = contact.getPhoto();
                if (newPhoto != null) {
                    photoBytes = newPhoto.getThumbnail();
                }
            }

            // Queued writes run only after every batch has been applied.
            if (photoBytes != null) {
                photoWrites.add(TuplesKt.to(rawId, photoBytes));
            } else {
                // With no new photo, a contact whose existing record has a photo or thumbnail is
                // queued for clearPhoto. With neither, nothing is queued.
                newPhoto = existingContact.getPhoto();
                if ((newPhoto != null ? newPhoto.getThumbnail() : null) == null) {
                    newPhoto = existingContact.getPhoto();
                    if ((newPhoto != null ? newPhoto.getFullSize() : null) == null) {
                        continue;
                    }
                }
                accountFilterEnsured.add(TuplesKt.to(Long.parseLong(contactId), rawContacts));
            }
        }

        // Sends whatever remains; a failure here rejects the call and skips every photo write and
        // clear.
        applyBatch(batch, shouldReturn, resolver, this, result);
        if (shouldReturn.element) {
            return;
        }

        // Photos are written after the batches, so each queued photo belongs to a raw contact
        // whose operations were applied.
        PhotoWriter.INSTANCE.writePhotos(resolver, photoWrites);
        // Clears run after all writes, in input order.
        for (Object element : accountFilterEnsured) {
            Pair it = (Pair) element;
            long rawId = ((Number) it.component1()).longValue();
            List rawContacts = (List) it.component2();
            PhotoWriter.INSTANCE.clearPhoto(resolver, rawId, rawContacts);
        }

        // Success is sent only after every batch applied; exceptions from the photo calls are not
        // caught and leave this method instead.
        sendSuccess(result, (Object) null);
    }

    // Applies the pending operations; on failure reports the error and stops the update.
    public static final void applyBatch(Ref.ObjectRef<List> batch, Ref.BooleanRef shouldReturn, ContentResolver contentResolver, ContactBatchUpdater handler, MethodChannel.Result result) {
        // Does nothing when the batch is empty or a failure was already reported, so the final
        // call after the loop never sends a second answer.
        if (!batch.element.isEmpty() && !shouldReturn.element) {
            try {
                ContactsProvider contactsProvider = ContactsProvider.INSTANCE;
                // All pending operations go to the contacts authority in one applyBatch call.
                contactsProvider.applyBatch(contentResolver, "com.android.contacts", batch.element);
            } catch (Exception e) {
                // Any exception becomes a rejection that carries its message instead of
                // propagating.
                BaseMethodHandler.reject$default(handler, result, "Failed to apply batch: " + e.getMessage(), (String) null, (Object) null, 12, (Object) null);
                shouldReturn.element = true;
            }

            // A fresh list replaces the batch after each attempt, whether it succeeded or failed,
            // so operations are never sent twice.
            batch.element = new ArrayList();
        }
    }

    // Supplies the account filter that was read once for the whole batch.
    public static final AccountFilter identity(AccountFilter initialFilter) {
        return initialFilter;
    }
}
