/*
 * Deletes raw contacts by their aggregate contact id over a Flutter method channel. The string
 * entries of the "ids" argument go to ContactsProvider.forEachBatch, and each batch becomes one
 * ContentResolver delete on the raw contacts table, filtered on CONTACT_ID. The reply is null on
 * success, or a rejection that carries the exception message.
 */
package app.contacts;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;

import app.common.BaseMethodHandler;
import app.common.ContactsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class ContactDeleter extends BaseMethodHandler {
    public ContactDeleter(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object arg0 = call.argument("ids");
        Intrinsics.checkNotNull(arg0);

        // Non-string entries are skipped without error, so a list holding only numbers ends up
        // empty and succeeds without touching the provider.
        List<String> ids = new ArrayList<>();
        for (java.lang.Object item : (Iterable) arg0) {
            if (item instanceof String) {
                ids.add((String) item);
            }
        }
        if (ids.isEmpty()) {
            sendSuccess(result, null);
            return;
        }
        ContentResolver contentResolver = getContext().getContentResolver();

        // Nothing here undoes deletes that earlier batches already issued if a later batch throws;
        // the caller only sees the rejection.
        try {
            ContactsProvider provider = ContactsProvider.INSTANCE;
            provider.forEachBatch(ids, batch -> {
                deleteBatch(contentResolver, (List<String>) batch);
                return Unit.INSTANCE;
            });
            sendSuccess(result, null);
        } catch (Exception e) {
            BaseMethodHandler.reject$default(this, result, "Failed to delete contacts: " + e.getMessage(), null, null, 12, null);
        }
    }

    public static final Unit deleteBatch(ContentResolver resolver, List<String> batch) {
        // There is one "?" per id, joined with commas and never truncated (limit -1). For batch
        // ["5","9"] the selection is CONTACT_ID IN (?,?) with args {"5","9"}, so ids are bound as
        // arguments rather than spliced into the SQL.
        String placeholders = CollectionsKt.joinToString(batch, ",", "", "", -1, "...", contactId -> toPlaceholder(contactId));
        String selection = ContactsContract.RawContacts.CONTACT_ID + " IN (" + placeholders + ")";
        resolver.delete(
                ContactsContract.RawContacts.CONTENT_URI,
                selection,
                batch.toArray(new String[0])
        );

        return Unit.INSTANCE;
    }

    public static final CharSequence toPlaceholder(String contactId) {
        return "?";
    }
}
