package app.ringtone;

import app.common.BaseMethodHandler;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import J4.i_2;
import J4.j_2;

public final class StopRingtoneHandler extends BaseMethodHandler {
    /**
     * Must be the same instance that played the ringtone, or nothing is stopped.
     */
    public final PlayRingtoneHandler playRingtoneHandler;

    public StopRingtoneHandler(Context context, ExecutorService executor, PlayRingtoneHandler playRingtoneHandler) {
        super(context, executor);
        this.playRingtoneHandler = playRingtoneHandler;
    }

    @Override
    public void onMethodCall(i_2 call, j_2.d_2 result) {
        playRingtoneHandler.stopRingtone();
        // Succeeds even when nothing was playing.
        sendSuccess(result, null);
    }
}
