// Stand-in for the Flutter host's plugin registry (the host cannot be had here): the activity-result listener.
package io.flutter.plugin.common;

import android.content.Intent;

public final class PluginRegistry {
    private PluginRegistry() {
    }

    /** Told of each activity result; true when it handled it. */
    public interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
