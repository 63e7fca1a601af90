/*
 * Stops the ringtone that the shared PlayRingtoneHandler instance is playing and replies with
 * null; it holds no ringtone of its own, so it must be given the same instance that serves play
 * calls.
 */
package app.ringtone;

import app.common.BaseMethodHandler;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class StopRingtoneHandler extends BaseMethodHandler {
    public final PlayRingtoneHandler playRingtoneHandler;

    public StopRingtoneHandler(Context context, ExecutorService executor, PlayRingtoneHandler playRingtoneHandler) {
        super(context, executor);
        this.playRingtoneHandler = playRingtoneHandler;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // With nothing playing, this only clears an already null field, and the call still
        // succeeds.
        playRingtoneHandler.stopRingtone();
        sendSuccess(result, null);
    }
}
