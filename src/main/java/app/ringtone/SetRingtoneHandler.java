/*
 * Sets the system's actual default ringtone for the type named by the type argument to the URI in
 * ringtoneUri, then replies with null.
 */
package app.ringtone;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.CallArguments;

import util.RingtoneUtils;

public final class SetRingtoneHandler extends BaseMethodHandler {
    public SetRingtoneHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String type = call.argument("type");
        // A missing type throws NullPointerException before the setting is touched.
        Objects.requireNonNull(type);
        String uriString = CallArguments.getString(call, "ringtoneUri");
        // A missing ringtoneUri is passed on as a null URI rather than parsed, since Uri.parse
        // throws on null.
        RingtoneManager.setActualDefaultRingtoneUri(
            getContext(), RingtoneUtils.INSTANCE.getRingtoneType(type),
            uriString != null ? Uri.parse(uriString) : null);
        sendSuccess(result, null);
    }
}
