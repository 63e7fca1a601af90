/*
 * Describes one ringtone URI: it parses the ringtoneUri argument and hands the URI, an optional
 * title and an optional file extension to RingtoneUtils.buildRingtoneData, replying with whatever
 * that builds.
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

import app.common.CallArguments;

import util.RingtoneUtils;

public final class GetRingtoneHandler extends BaseMethodHandler {
    public GetRingtoneHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Uri uri = Uri.parse(call.argument("ringtoneUri"));
        // The third argument is true here and false in RingtoneListHandler; when withMetadata is
        // false no Ringtone is loaded and both name and extension stay null.
        boolean withMetadata = CallArguments.getBoolean(call, "withMetadata", true);
        String name = null;
        if (withMetadata) {
            Ringtone ringtone = RingtoneManager.getRingtone(getContext(), uri);
            name = ringtone == null ? null : ringtone.getTitle(getContext());
        }
        String extension = withMetadata ? RingtoneUtils.INSTANCE.getExtension(getContext(), uri) : null;

        sendSuccess(result, RingtoneUtils.INSTANCE.buildRingtoneData(getContext(), uri, name, extension, withMetadata));
    }
}
