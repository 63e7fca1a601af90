/*
 * Lists every ringtone of one type: it walks RingtoneManager's cursor, turns each row into a
 * content URI, optionally adds the title and extension, and replies with a list of what
 * RingtoneUtils.buildRingtoneData returns.
 */
package app.ringtone;

import app.common.BaseMethodHandler;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.common.CallArguments;

import kotlin.Unit;

import util.RingtoneUtils;
import kotlin.io.CloseableKt;

public final class RingtoneListHandler extends BaseMethodHandler {
    public RingtoneListHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        int type = RingtoneUtils.INSTANCE.getRingtoneType(CallArguments.getString(call, "type"));
        // With withMetadata false each entry gets a null name and extension, and neither the title
        // column nor the extension lookup is touched.
        boolean withMetadata = CallArguments.getBoolean(call, "withMetadata", false);

        RingtoneManager ringtoneManager = new RingtoneManager(getContext());
        ringtoneManager.setType(type);
        List<Object> ringtoneList = new ArrayList<>();

        Cursor cursor = ringtoneManager.getCursor();
        // A null cursor, or one with no rows, gives an empty list as the reply rather than an
        // error.
        if (cursor != null) {
            try {

                while (cursor.moveToNext()) {
                    // Each row holds a base URI and a numeric ID; withAppendedId adds the ID as a
                    // last path segment, so a base ending in /media with ID 7 becomes .../media/7.
                    Uri uri = ContentUris.withAppendedId(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)), cursor.getLong(RingtoneManager.ID_COLUMN_INDEX));
                    String name = withMetadata ? cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX) : null;
                    String extension = withMetadata ? RingtoneUtils.INSTANCE.getExtension(getContext(), uri) : null;

                    ringtoneList.add(RingtoneUtils.INSTANCE.buildRingtoneData(getContext(), uri, name, extension, withMetadata));
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                // Close the cursor with the failure attached, then let the failure propagate.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }
            // Reached only when the loop finishes normally, so on each path the cursor is closed
            // once.
            CloseableKt.closeFinally(cursor, null);
        }
        sendSuccess(result, ringtoneList);
    }
}
