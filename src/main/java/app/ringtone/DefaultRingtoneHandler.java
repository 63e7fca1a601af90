package app.ringtone;

import app.common.BaseMethodHandler;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import J4.i_2;
import J4.j_2;

import util.RingtoneUtils;

public final class DefaultRingtoneHandler extends BaseMethodHandler {
    public DefaultRingtoneHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(i_2 call, j_2.d_2 result) {
        String type = (String) call.a("type");
        // A missing "type" throws before any lookup, so no result is sent.
        Objects.requireNonNull(type);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneUtils.INSTANCE.getRingtoneType(type));
        // A null default URI is sent as null, not as an error.
        sendSuccess(result, uri != null ? uri.toString() : null);
    }
}
