package app.ringtone;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

import J4.i_2;
import J4.j_2;

public final class PlayRingtoneHandler extends BaseMethodHandler {
    /**
     * The last started ringtone, kept so stopRingtone can reach it.
     */
    public Ringtone ringtone;

    public PlayRingtoneHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(i_2 call, j_2.d_2 result) {
        Uri uri = Uri.parse((String) call.a("ringtoneUri"));
        Ringtone newRingtone = RingtoneManager.getRingtone(getContext(), uri);
        if (newRingtone != null) {
            Ringtone existing = ringtone;
            // The previous ringtone is stopped before it is replaced, so only one plays at a time.
            if (existing != null) existing.stop();

            ringtone = newRingtone;
            newRingtone.play();

            sendSuccess(result, null);
        } else {
            // If loading fails, any ringtone already playing keeps playing.
            BaseMethodHandler.reject$default(this, result, "Failed to load ringtone", null, null, 12, null);
        }
    }

    public final void stopRingtone() {
        Ringtone existing = ringtone;
        if (existing != null) {
            existing.stop();
        }

        // Cleared, so a second stop does nothing.
        ringtone = null;
    }
}
