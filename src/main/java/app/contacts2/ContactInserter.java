/*
 * Handles an insert-contact call: it builds an ACTION_INSERT intent prefilled from the passed
 * contact, opens the system editor and replies with the new contact's id when the editor returns.
 * onMethodCall stores the reply callback and any photo bytes in fields. The result listener
 * registered in setBinding sends matching results to handleResult, which clears those fields and,
 * on success, moves photo writing and the reply to the executor. setBinding must have received a
 * non-null binding first, or every call gets an error reply.
 */
package app.contacts2;

import kotlin.io.CloseableKt;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.text.StringsKt;

import app.common.BaseMethodHandler;
import app.common.CallArguments;

import mapping.MapConverter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import contact.RawContact;

import details.Photo;
import details.Name;

import app.contacts.query.ContactAccountResolver;
import app.contacts.query.ContactOperations;
import app.contacts.query.PhotoWriter;

import permission.Permissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ContactInserter extends BaseMethodHandler {
    /**
     * Source of the Activity used for launching; while null, every call fails with "No activity
     * available".
     */
    public ActivityPluginBinding binding;
    public int requestCode;
    /**
     * Reply callback and photo bytes of the one insert in flight; set in onMethodCall and cleared
     * in handleResult before any reply.
     */
    public MethodChannel.Result pendingResult;
    public byte[] pendingBytes;

    public ContactInserter(Context context, ExecutorService executor) {
        super(context, executor);
    }

    public final void setBinding(ActivityPluginBinding binding) {
        this.binding = binding;
        if (binding == null) {
            return;
        }
        // Request code derived from this instance so results can be matched back to it
        requestCode = System.identityHashCode(this) & 65535;
        // Every activity result given to the binding passes through handleActivityResult, which
        // claims only those carrying this requestCode.
        binding.addActivityResultListener((code, resultCode, data) -> handleActivityResult(this, code, resultCode, data));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        RawContact contact;
        Map options;
        Map rawContactMap = CallArguments.getMap(call, "contact");
        // A missing contact argument, or one whose normalization yields null, leaves contact null,
        // and the editor then opens with nothing prefilled.
        if (rawContactMap == null || (options = MapConverter.INSTANCE.normalize(rawContactMap)) == null) {
            contact = null;
        } else {
            contact = RawContact.Companion.fromMap(options);
        }
        final Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/contact");
        if (contact != null) {
            ContactOperations contactOperations = ContactOperations.INSTANCE;
            final ArrayList valuesList = contactOperations.toContentValues(contact);
            Name name = contact.getName();
            if (name != null) {
                // Parts are taken in prefix, given, middle, family, suffix order; if all are blank
                // fullName is empty, no name extras are added and the name rows stay in the data
                // list.
                String fullName = joinNonBlank(name.getPrefix(), name.getGivenName(), name.getMiddleName(), name.getFamilyName(), name.getSuffix());
                if (fullName.length() > 0) {
                    intent.putExtra("name", fullName);
                    String phoneticName = joinNonBlank(name.getPhoneticGivenName(), name.getPhoneticMiddleName(), name.getPhoneticFamilyName());
                    // The phonetic name is sent only when it is non-empty, and only alongside a
                    // non-empty full name.
                    String str = phoneticName.length() > 0 ? phoneticName : null;
                    if (str != null) {
                        intent.putExtra("phonetic_name", str);
                    }
                    // The name travels in the extras, so the structured-name rows are dropped
                    CollectionsKt.removeAll(valuesList, value -> isNameRow((ContentValues) value));
                }
            }
            // An empty list adds no "data" extra at all.
            if (!valuesList.isEmpty()) {
                intent.putParcelableArrayListExtra("data", valuesList);
            }
        }
        final ActivityPluginBinding activityBinding = this.binding;
        final Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
        // This check comes before any state is stored, so a call without an activity leaves
        // pendingResult and pendingBytes untouched.
        if (activity == null) {
            BaseMethodHandler.reject$default(this, result, "No activity available", null, null, 12, null);
            return;
        }
        // An editor still open keeps its reply; the new call is refused.
        if (this.pendingResult != null) {
            BaseMethodHandler.reject$default(this, result, "Contact inserter already active", null, null, 12, null);
            return;
        }
        this.pendingResult = result;
        // The full photo is preferred and the thumbnail is used only when it is null; the bytes
        // wait in a field because the photo can only be written once the editor returns the new
        // id.
        Photo photo = contact != null ? contact.getPhoto() : null;
        this.pendingBytes = photo != null ? photo.getFullSize() : null;
        if (this.pendingBytes == null && photo != null) {
            this.pendingBytes = photo.getThumbnail();
        }
        // The launch is posted to the handler rather than made inside this call.
        getHandler().post(() -> startInsertActivity(activity, intent, this));
    }

    public static final boolean isNameRow(ContentValues contentValues) {
        return "vnd.android.cursor.item/name".equals(contentValues.getAsString("mimetype"));
    }

    /**
     * Each part is trimmed (a null part counts as empty) and is kept only if the result is non-empty; the survivors go
     * to joinToString with " " as separator. When every part is empty the result is empty, which is what
     * onMethodCall tests for.
     */
    public static final String joinNonBlank(String... parts) {
        List partList = ArraysKt.asList(parts);
        ArrayList trimmedParts = new ArrayList(CollectionsKt.collectionSizeOrDefault(partList, 10));
        for (Object item : partList) {
            String part = (String) item;
            trimmedParts.add(part == null ? "" : StringsKt.trim(part).toString());
        }
        Collection nonBlankParts = new ArrayList();
        for (Object element : trimmedParts) {
            String part = (String) element;
            if (part.length() > 0) {
                nonBlankParts.add(element);
            }
        }
        return CollectionsKt.joinToString(nonBlankParts, " ", "", "", -1, "...", null);
    }

    public static final void startInsertActivity(Activity activity, Intent intent, ContactInserter inserter) {
        activity.startActivityForResult(intent, inserter.requestCode);
    }

    /**
     * Returns false for any other request code, leaving that result unclaimed; true means this
     * instance consumed it.
     */
    public static final boolean handleActivityResult(ContactInserter inserter, int requestCode, int resultCode, Intent intent) {
        if (requestCode != inserter.requestCode) {
            return false;
        }
        inserter.handleResult(resultCode, intent);
        return true;
    }

    public final void handleResult(int resultCode, Intent intent) {
        MethodChannel.Result pending = this.pendingResult;
        if (pending == null) {
            return;
        }
        // Both fields are cleared before replying, so a second result with the same code finds
        // pendingResult null and returns without replying twice.
        final MethodChannel.Result localResult = pending;
        this.pendingResult = null;
        final byte[] bytes = this.pendingBytes;
        this.pendingBytes = null;
        // Cancellation, or success without a data URI, replies null.
        if (resultCode == Activity.RESULT_OK) {
            Uri data = intent != null ? intent.getData() : null;
            if (data != null) {
                // parseId reads the URI's last path segment, so ".../contacts/42" gives label
                // "42", which is both the reply value and the id used for the photo.
                long rawId = ContentUris.parseId(data);
                final String label = String.valueOf(rawId);
                // Photo work and the reply run on the executor, not on the thread delivering the
                // result.
                getExecutor().execute(() -> insertPhotoAndReply(this, localResult, label, bytes));
                return;
            }
        }
        sendSuccess(localResult, (Object) null);
    }

    /**
     * Replies with the id whether insertPhoto wrote, skipped or threw.
     */
    public static final void insertPhotoAndReply(ContactInserter inserter, MethodChannel.Result localResult, String label, byte[] photoBytes) {
        try {
            inserter.insertPhoto(label, photoBytes);
        } catch (Throwable th) {
            // A failed photo write does not fail the insert; the contact id is still returned
        }
        inserter.sendSuccess(localResult, label);
    }

    /**
     * Writes only when bytes exist, hasWriteContacts passes, the contact has no photo yet and a
     * raw contact id is found; every other case returns without writing.
     */
    public final void insertPhoto(String contactId, byte[] photoBytes) throws OperationApplicationException, RemoteException, IOException, InterruptedException {
        ContentResolver resolver;
        Long rawId;
        if (photoBytes == null) {
            return;
        }
        if (!Permissions.INSTANCE.hasWriteContacts(getContext())) {
            return;
        }
        resolver = getContext().getContentResolver();
        // hasPhoto runs first, so a photo already present on the new contact is not replaced.
        if (hasPhoto(resolver, contactId) || (rawId = CollectionsKt.firstOrNull(ContactAccountResolver.queryRawContactId$default(ContactAccountResolver.INSTANCE, resolver, contactId, null, 4, null))) == null) {
            return;
        }
        long rawId2 = rawId.longValue();
        PhotoWriter.INSTANCE.writePhoto(resolver, rawId2, photoBytes);
    }

    public final boolean hasPhoto(ContentResolver resolver, String contactId) {
        // contactId always comes from String.valueOf(long) in handleResult, so parseLong cannot
        // fail on that path.
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
        Cursor cursor = resolver.query(contactUri, new String[]{"photo_id"}, null, null, null);
        if (cursor == null) {
            return false;
        }
        boolean hasPhoto;
        try {
            // A row with a non-null photo_id counts as having a photo; no row, or a null cursor
            // above, gives false, which lets insertPhoto go on to write.
            hasPhoto = cursor.moveToFirst() && !cursor.isNull(0);
        } catch (Throwable th) {
            CloseableKt.closeFinally(cursor, th);
            throw th;
        }
        CloseableKt.closeFinally(cursor, null);
        return hasPhoto;
    }
}
