/*
 * Plays one ringtone at a time: the ringtone field holds the one now playing, a new play call
 * stops it before starting the next, and stopRingtone, which StopRingtoneHandler calls, stops it
 * and clears the field.
 */
package app.ringtone;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class PlayRingtoneHandler extends BaseMethodHandler {
    public Ringtone ringtone;

    public PlayRingtoneHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Uri uri = Uri.parse(call.argument("ringtoneUri"));
        Ringtone newRingtone = RingtoneManager.getRingtone(getContext(), uri);
        if (newRingtone != null) {
            // Stopping before overwriting the field matters: once replaced, the old Ringtone has
            // no reference left here and could no longer be stopped.
            Ringtone existing = ringtone;
            if (existing != null) existing.stop();

            ringtone = newRingtone;
            newRingtone.play();

            sendSuccess(result, null);
        } else {
            // If the URI cannot be loaded the call is rejected, and any ringtone already playing
            // keeps playing.
            BaseMethodHandler.reject$default(this, result, "Failed to load ringtone", null, null, 12, null);
        }
    }

    public final void stopRingtone() {
        Ringtone existing = ringtone;
        if (existing != null) {
            existing.stop();
        }

        ringtone = null;
    }
}
