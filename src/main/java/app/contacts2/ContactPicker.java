/*
 * Handles a pick-contact call: it launches the system ACTION_PICK chooser and replies with the
 * chosen contact as a map, or null when nothing is chosen. onMethodCall stores the reply callback
 * and the requested property names. The result listener from setBinding sends results with this
 * instance's request code to handlePickResult, which clears that state and moves the lookup to the
 * executor. The requested properties decide the reply: with none, it carries the id and display
 * name; with any, it needs read permission and a ContactQueryRunner query.
 */
package app.contacts2;

import kotlin.io.CloseableKt;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.BaseMethodHandler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import contact.RawContact;

import app.contacts.query.ContactQueryRunner;

import permission.Permissions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;

public final class ContactPicker extends BaseMethodHandler {
    public ActivityPluginBinding binding;
    public int requestCode;
    public MethodChannel.Result pendingResult;
    /**
     * Property names from the latest call; reset in handlePickResult so they never carry over to
     * the next pick.
     */
    public Set<String> selectedProperties;

    public ContactPicker(Context context, ExecutorService executor) {
        super(context, executor);
        this.selectedProperties = SetsKt.emptySet();
    }

    public final void setBinding(ActivityPluginBinding binding) {
        this.binding = binding;
        if (binding == null) {
            return;
        }
        // Request code derived from this instance so results can be matched back to it
        this.requestCode = System.identityHashCode(this) & 65535;
        binding.addActivityResultListener((code, resultCode, data) -> handleActivityResult(this, code, resultCode, data));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        List arg;
        Set set;
        final ActivityPluginBinding activityBinding = this.binding;
        final Activity activity = activityBinding != null ? activityBinding.getActivity() : null;
        // Without an activity the call fails at once and no pending state is stored.
        if (activity == null) {
            BaseMethodHandler.reject$default(this, result, "No activity available", null, null, 12, null);
            return;
        }
        // A pick still open keeps its reply; the new call is refused.
        if (this.pendingResult != null) {
            BaseMethodHandler.reject$default(this, result, "Contact picker already active", null, null, 12, null);
            return;
        }
        this.pendingResult = result;
        // Non-string entries are dropped, so ["phones", 3, null] passes only "phones" to toSet; a
        // missing argument falls back to an empty set.
        Object properties = call.argument("properties");
        arg = (List) properties;
        if (arg != null) {
            Collection propertyNames = new ArrayList();
            for (Object element : arg) {
                String str = element instanceof String ? (String) element : null;
                if (str != null) {
                    propertyNames.add(str);
                }
            }
            set = CollectionsKt.toSet(propertyNames);
        } else {
            set = null;
        }
        if (set == null) {
            set = SetsKt.emptySet();
        }
        this.selectedProperties = set;
        // Posted to the handler; the intent itself is built in startPickActivity.
        getHandler().post(() -> startPickActivity(activity, this));
    }

    public static final void startPickActivity(Activity activity, ContactPicker picker) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/contact");
        activity.startActivityForResult(intent, picker.requestCode);
    }

    public static final boolean handleActivityResult(ContactPicker picker, int requestCode, int resultCode, Intent intent) {
        if (requestCode != picker.requestCode) {
            return false;
        }
        picker.handlePickResult(resultCode, intent);
        return true;
    }

    private final void handlePickResult(int resultCode, Intent intent) {
        MethodChannel.Result pending = this.pendingResult;
        if (pending == null) {
            return;
        }
        final MethodChannel.Result localResult = pending;
        // The properties are captured before the reset because the executor task that reads them
        // runs later.
        final Set<String> localProperties = this.selectedProperties;
        this.pendingResult = null;
        this.selectedProperties = SetsKt.emptySet();
        // Any other code, or a missing URI, replies null.
        if (resultCode == Activity.RESULT_OK) {
            Uri data = intent != null ? intent.getData() : null;
            if (data != null) {
                // The label is the last path segment of the picked URI, so ".../contacts/17" gives
                // "17".
                long rawId = ContentUris.parseId(data);
                final String label = String.valueOf(rawId);
                getExecutor().execute(() -> replyWithPickedContact(localProperties, this, localResult, label, data));
                return;
            }
        }
        sendSuccess(localResult, (Object) null);
    }

    public static final void replyWithPickedContact(Set properties, ContactPicker picker, MethodChannel.Result localResult, String label, Uri selectedUri) {
        // Without requested properties only the id and display name are returned
        if (properties.isEmpty()) {
            picker.sendSuccess(localResult, new RawContact(label, picker.queryDisplayName(selectedUri), null, null, null, null, null, null, null, null, null, null, null, null, null, 32764, null).toMap());
            return;
        }
        // Checked only on the property path; the display-name path reads straight from the picked
        // URI without this check.
        if (!Permissions.INSTANCE.hasReadContacts(picker.getContext())) {
            BaseMethodHandler.reject$default(picker, localResult, "showPicker(properties: \u2026) requires READ_CONTACTS on Android. Grant the permission or call showPicker() without properties.", null, null, 12, null);
            return;
        }
        ContactQueryRunner queryRunner = ContactQueryRunner.INSTANCE;
        ContentResolver resolver = picker.getContext().getContentResolver();
        // If the query returns null, a contact carrying only the id is still sent instead of null.
        RawContact contact = ContactQueryRunner.queryContact$default(queryRunner, resolver, label, properties, null, null, false, 32, null);
        if (contact == null) {
            contact = new RawContact(label, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 32766, null);
        }
        picker.sendSuccess(localResult, contact.toMap());
    }

    /**
     * A failure, a null cursor or an empty cursor all give null, so the reply still carries the id
     * even without a name.
     */
    public final String queryDisplayName(Uri uri) {
        try {
            Cursor cursor = getContext().getContentResolver().query(uri, new String[]{"display_name"}, null, null, null);
            if (cursor == null) {
                return null;
            }
            String name;
            try {
                name = cursor.moveToFirst() ? cursor.getString(0) : null;
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            CloseableKt.closeFinally(cursor, null);
            return name;
        } catch (Throwable th) {
            return null;
        }
    }
}
