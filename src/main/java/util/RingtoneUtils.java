package util;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Ringtone types by name, file extensions and the ringtone data map sent to the caller.
 */
public final class RingtoneUtils {
    public static final RingtoneUtils INSTANCE = new RingtoneUtils();

    private RingtoneUtils() {
    }

    /** "notification" and "alarm" give their types; any other name gives the ringtone type. */
    public final int getRingtoneType(String type) {
        if ("notification".equals(type)) {
            return RingtoneManager.TYPE_NOTIFICATION;
        }
        if ("alarm".equals(type)) {
            return RingtoneManager.TYPE_ALARM;
        }
        return RingtoneManager.TYPE_RINGTONE;
    }

    /** The extension for the MIME type the provider gives, else the one in the URI, else null. */
    public final String getExtension(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        String extension = mimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return extension == null || extension.isEmpty() ? null : extension;
    }

    /** The uri, and the name and extension only when metadata is asked for. */
    public final Map<String, Object> buildRingtoneData(Context context, Uri uri, String name, String extension, boolean withMetadata) {
        Map<String, Object> data = new HashMap<>();
        data.put("uri", uri.toString());
        if (withMetadata) {
            data.put("name", name);
            data.put("extension", extension);
        }
        return data;
    }
}
