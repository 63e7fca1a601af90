/*
 * Opens the system ringtone picker and answers the call when the picker returns. onMethodCall
 * parks the reply in pendingResult and posts launchPicker; the listener that
 * attachActivityProvider registers routes results carrying this instance's request code to
 * handlePickerResult, which clears pendingResult and replies with the picked URI string or null.
 * attachActivityProvider must run first, since without a provider every call is rejected.
 */
package app.ringtone;

import app.common.BaseMethodHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.CallArguments;

import util.RingtoneUtils;

public final class RingtonePickerHandler extends BaseMethodHandler {
    /**
     * Source of the current Activity; null until attachActivityProvider supplies one.
     */
    public ActivityPluginBinding activityProvider;
    /**
     * Non-null only while a picker launch is outstanding; it blocks new calls until
     * handlePickerResult takes and clears it.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Set in attachActivityProvider; results carrying any other code are not handled by this
     * instance.
     */
    public int requestCode;

    public RingtonePickerHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ActivityPluginBinding provider = activityProvider;

        Activity activity = provider == null ? null : provider.getActivity();
        if (activity == null) {
            BaseMethodHandler.reject$default(this, result, "No activity available", null, null, 12, null);
        } else if (pendingResult != null) {
            // A picker still open keeps its reply; the new call is refused.
            BaseMethodHandler.reject$default(this, result, "Ringtone picker already active", null, null, 12, null);
        } else {

            String type = call.argument("type");
            Objects.requireNonNull(type);
            // Stored before the launch is posted, so a second call arriving in between is already
            // refused.
            pendingResult = result;
            getHandler().post(() -> launchPicker(activity, this, type, call));
        }
    }

    public static final void launchPicker(Activity activity, RingtonePickerHandler handler, String type, MethodCall call) {
        Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
        intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneUtils.INSTANCE.getRingtoneType(type));

        String existingUri = CallArguments.getString(call, "existingUri");
        intent.putExtra(
                "android.intent.extra.ringtone.EXISTING_URI",
                existingUri != null ? Uri.parse(existingUri) : null);
        // The picker lists default and silent entries as well as the ringtones of the given type.
        intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
        intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
        activity.startActivityForResult(intent, handler.requestCode);
    }

    private final void handlePickerResult(int resultCode, Intent intent) {
        MethodChannel.Result result = pendingResult;
        if (result == null) {
            return;
        } else {
            // Cleared before replying, so a repeated result delivery finds null and returns
            // without sending a second reply.
            pendingResult = null;
        }

        // A cancel or missing data answers null rather than an error.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // From API 33 the typed getParcelableExtra is used; older versions use the untyped
            // call and a cast.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI", Uri.class) :
                (Uri) intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
            sendSuccess(result, uri != null ? uri.toString() : null);
        } else {
            sendSuccess(result, null);
        }
    }

    public static final boolean onPickerActivityResult(RingtonePickerHandler handler, int requestCode, int resultCode, Intent intent) {
        // Returning false leaves results for other request codes to other listeners.
        if (requestCode != handler.requestCode)
            return false;
        handler.handlePickerResult(resultCode, intent);
        return true;
    }

    public final void attachActivityProvider(ActivityPluginBinding activityProvider) {
        this.activityProvider = activityProvider;
        if (activityProvider != null) {
            // Request code derived from this instance, kept within 16 bits.
            requestCode = System.identityHashCode(this) & 0xFFFF;
            activityProvider.addActivityResultListener((requestCode, resultCode, intent) -> onPickerActivityResult(this, requestCode, resultCode, intent));
        }
    }
}
