// Stand-in for the Flutter host's activity binding (the host cannot be had here): the activity and its result listeners.
package F4;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    /** Told of each activity result; true when it handled it. */
    public interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private final Activity activity;
    private final List<ActivityResultListener> listeners = new ArrayList<>();

    public c_2(Activity activity) {
        this.activity = activity;
    }

    public Activity j() {
        return activity;
    }

    public void p(ActivityResultListener listener) {
        listeners.add(listener);
    }

    /** The host's part: hands an activity result to the listeners until one handles it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : new ArrayList<>(listeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
