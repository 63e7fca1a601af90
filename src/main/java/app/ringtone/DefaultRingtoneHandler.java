/*
 * Replies to a method call with the system's current default ringtone URI, as a string, for the
 * ringtone type named by the type argument, or with null when the platform returns no URI.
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

import util.RingtoneUtils;

public final class DefaultRingtoneHandler extends BaseMethodHandler {
    public DefaultRingtoneHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String type = call.argument("type");
        // A missing type throws NullPointerException here, before any reply is sent.
        Objects.requireNonNull(type);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneUtils.INSTANCE.getRingtoneType(type));
        sendSuccess(result, uri != null ? uri.toString() : null);
    }
}
