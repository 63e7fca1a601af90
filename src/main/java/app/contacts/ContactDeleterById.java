/*
 * Deletes one aggregate contact by appending the "id" argument to the Contacts content URI, then
 * replies null. The id must be a String or the cast throws, and provider errors are not caught
 * here, so they propagate out of onMethodCall.
 */
package app.contacts;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import app.common.BaseMethodHandler;

import java.util.concurrent.ExecutorService;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class ContactDeleterById extends BaseMethodHandler {
    public ContactDeleterById(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object arg0 = call.argument("id");
        Intrinsics.checkNotNull(arg0);
        String id = (String) arg0;
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
        getContext().getContentResolver().delete(uri, null, null);
        sendSuccess(result, null);
    }
}
