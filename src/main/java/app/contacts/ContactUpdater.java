/*
 * Updates one existing contact from a method-channel call. The contact goes through a chain of
 * nested checks, each rejecting on failure: it must have an ID, raw contacts, a stored record, and
 * no read-only property among the changes. The diff operations are then applied in one batch,
 * followed by a photo write or clear, and success is sent with null. A failure while applying the
 * operations is not caught here and leaves onMethodCall as an exception.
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
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ContactUpdater extends BaseMethodHandler {
    public ContactUpdater(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) throws OperationApplicationException, RemoteException, IOException, InterruptedException {
        // The contact argument is cast straight to a map.
        Object argument = call.argument("contact");
        Map contactMap = (Map) argument;
        RawContact contact = RawContact.Companion.fromMap(contactMap);
        String contactId = contact.getContactId();
        if (contactId == null) {
            BaseMethodHandler.reject$default(this, result, "Contact ID is required for update", (String) null, (Object) null, 12, (Object) null);
        } else {
            // The field set from this contact drives the query, the read-only check and the diff
            // alike.
            Set fields = ContactFieldSets.INSTANCE.fromContact(contact);
            ContentResolver resolver = this.getContext().getContentResolver();
            // Uses the default arguments of queryRawContactId; an empty result rejects the call.
            List rawContacts = ContactAccountResolver.queryRawContactId$default(ContactAccountResolver.INSTANCE, resolver, contactId, null, 4, null);
            if (rawContacts.isEmpty()) {
                BaseMethodHandler.reject$default(this, result, "No raw contacts found for contact: " + contactId, (String) null, (Object) null, 12, (Object) null);
            } else {
                // Reads the stored contact with the same fields and the raw contacts found above;
                // null means the contact was not found.
                RawContact existing = ContactQueryRunner.queryContact$default(ContactQueryRunner.INSTANCE, resolver, contactId, fields, null, rawContacts, false, 32, null);
                if (existing == null) {
                    BaseMethodHandler.reject$default(this, result, "Contact not found: " + contactId, (String) null, (Object) null, 12, (Object) null);
                } else {
                    // The read-only check takes a list holding one old-and-new pair.
                    Collection readOnly = ReadOnlyProperties.INSTANCE.findReadOnly(resolver, CollectionsKt.listOf(TuplesKt.to(existing, contact)), fields);
                    if (!readOnly.isEmpty()) {
                        // Rejects with code read_only_contact and the offending properties, as a
                        // list, under properties, before anything has been written.
                        this.reject(result, "Contact " + contactId + " has read-only properties that cannot be updated", "read_only_contact", (Map) MapsKt.mapOf(TuplesKt.to("properties", CollectionsKt.toList(readOnly))));
                    } else {
                        // queryDefaultAccount is passed as a lambda, so the default account is
                        // read only if ensureRawContact invokes it.
                        long rawId = ContactAccountResolver.INSTANCE.ensureRawContact(resolver, existing, contactId, rawContacts, () -> queryDefaultAccount(resolver));
                        List ops = ContactOperations.INSTANCE.buildDiffOperations(resolver, existing, contact, fields, rawId);
                        // All operations go to the contacts authority in a single call, without
                        // splitting by size; an exception here skips the photo step and the
                        // success reply.
                        ContactsProvider.INSTANCE.applyBatch(resolver, "com.android.contacts", ops);
                        // Full-size bytes win over the thumbnail, which is used only when the full
                        // size is null.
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

                        if (photoBytes != null) {
                            // The photo is written right after the operations, to the raw contact
                            // that received them.
                            PhotoWriter.INSTANCE.writePhoto(resolver, rawId, photoBytes);
                        } else {
                            // With no new photo, an existing thumbnail or photo triggers
                            // clearPhoto. With neither, nothing more is written.
                            newPhoto = existing.getPhoto();
                            if ((newPhoto != null ? newPhoto.getThumbnail() : null) == null) {
                                newPhoto = existing.getPhoto();
                                if ((newPhoto != null ? newPhoto.getFullSize() : null) != null) {
                                    PhotoWriter.INSTANCE.clearPhoto(resolver, Long.parseLong(contactId), rawContacts);
                                }
                            } else {
                                PhotoWriter.INSTANCE.clearPhoto(resolver, Long.parseLong(contactId), rawContacts);
                            }
                        }

                        // Success carries no value.
                        sendSuccess(result, null);
                    }
                }
            }
        }
    }

    /**
     * Queries the default account each time it is called, and it is reached only through the
     * lambda passed to ensureRawContact.
     */
    public static final AccountFilter queryDefaultAccount(ContentResolver contentResolver) {
        return ContactAccountResolver.INSTANCE.getDefaultAccount(contentResolver);
    }
}
