/*
 * Drives AppPlugin the way a Flutter host would, using a JSON list of calls read from the file
 * named by the "calls" system property. The run first seeds permissions, three ringtones and a
 * contact group. Each entry then starts or stops the event stream, makes a plain call, or makes a
 * call that starts an activity and feeds it a canned result. Handlers run on the plugin's executor
 * and post replies to the main looper, so Host keeps idling that looper until a Reply is marked
 * done. One line is printed per call.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.AppPlugin;

import providers.BlockedNumberProvider;
import providers.ContactsContentProvider;
import providers.MediaProvider;

/**
 * The plugin example, the host's part: registers the provider stand-ins, creates AppPlugin with an
 * activity, reads a JSON file of calls and prints one line per reply.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    /** One reply, filled on the main thread. */
    public static final class Reply implements MethodChannel.Result {
        /**
         * Set by whichever callback arrives; the wait loops in Host poll it.
         */
        public boolean done;
        /**
         * Counts callbacks, so a value above 1 shows that a call was answered more than once.
         */
        public int count;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
            count++;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            done = true;
            count++;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
            count++;
        }
    }

    /** The activity, its binding and the plugin, as the host makes them. */
    public static final class Host {
        /**
         * Fields initialise in declaration order. The activity is built and taken through its
         * setup lifecycle, the binding wraps it, and the plugin gets the application context.
         */
        public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        public final ActivityPluginBinding binding = new ActivityPluginBinding(activity);
        public final AppPlugin plugin = new AppPlugin(activity.getApplication());

        public Host() {
            // Providers are registered in the constructor body, after the plugin object exists but
            // before any call reaches it.
            registerProviders();
            // Hands the binding to the handlers that start activities, so this must happen before
            // any picker or inserter call.
            plugin.onAttachedToActivity(binding);
        }

        /** Makes the call and runs the main thread until its reply comes, for ten seconds at most. */
        public Reply call(String method, Object arguments) {
            Reply reply = new Reply();
            // onMethodCall only queues the work on the executor, or answers at once for an unknown
            // method. The reply is posted to the main looper, so the wait is needed before reading
            // it.
            plugin.onMethodCall(new MethodCall(method, arguments), reply);
            return await(reply);
        }

        /** Makes a call that starts an activity, then returns the activity's result to it. */
        public Reply callWithResult(String method, Object arguments, int resultCode, Intent data) {
            // The shadow records the activities started for a result. The empty loop below drains
            // that record, so only this call's start is seen.
            ShadowActivity activityShadow = shadowOf(activity);
            // Activities started before, such as a settings screen, are not this call's.
            while (activityShadow.getNextStartedActivityForResult() != null) {
            }
            Reply reply = new Reply();
            plugin.onMethodCall(new MethodCall(method, arguments), reply);
            // Each pass runs the posted main-thread work. Once the handler has started an
            // activity, its result is delivered with the same request code and the loop stops. If
            // the reply arrives first, such as an error, no result is delivered.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !reply.done; ) {
                shadowOf(getMainLooper()).idle();
                ShadowActivity.IntentForResult started = activityShadow.getNextStartedActivityForResult();
                if (started != null) {
                    binding.onActivityResult(started.requestCode, resultCode, data);
                    break;
                }
            }
            // The reply usually comes after the activity result is handled, so the call still
            // waits for it.
            return await(reply);
        }

        /**
         * Returns after ten seconds even without a reply; describe then prints "no reply".
         * Thread.yield gives the executor thread a chance to run between idles.
         */
        public static Reply await(Reply reply) {
            for (long end = System.currentTimeMillis() + 10000; !reply.done && System.currentTimeMillis() < end; ) {
                shadowOf(getMainLooper()).idle();
                Thread.yield();
            }
            return reply;
        }
    }

    /** The system providers that Robolectric lacks, as the device has them. */
    public static void registerProviders() {
        Robolectric.setupContentProvider(ContactsContentProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(BlockedNumberProvider.class, BlockedNumberContract.AUTHORITY);
        // MediaStore's authority is the literal "media", so the plain string is used here.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Adds a ringtone of the kind ("is_ringtone", "is_notification", "is_alarm") that the media player can load. */
    public static Uri addRingtone(Context context, String title, String kind) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("mime_type", "audio/mpeg");
        // kind names the flag column set to 1; for example, "is_alarm" marks the row as an alarm
        // sound.
        values.put(kind, 1);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
        // Registers a 1000 ms duration with no preparation delay for this uri, so the shadow media
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return uri;
    }

    /** Adds a visible contact group, in the account when one is given; returns its id. */
    public static String addGroup(Context context, String title, String accountType, String accountName) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("group_visible", 1);
        values.put("account_type", accountType);
        values.put("account_name", accountName);
        // A null account type and name are stored as nulls. The new row's id is the last path
        // segment of the inserted uri, and the call throws if the insert returns null.
        return context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values).getLastPathSegment();
    }

    @Test
    public void run() throws Exception {
        // The default path is relative to the working directory.
        String path = System.getProperty("calls", "example/calls.json");
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
        Host host = new Host();
        // Permissions are granted after the Host is built but before any call runs.
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        addRingtone(host.activity, "Bell", "is_ringtone");
        addRingtone(host.activity, "Chime", "is_notification");
        addRingtone(host.activity, "Wake", "is_alarm");
        addGroup(host.activity, "Friends", null, null);
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            String method = call.getString("method");
            // JSON objects and arrays become Map and List, the types the handlers read through
            // MethodCall.
            Object arguments = fromJson(call.opt("arguments"));
            JSONObject result = call.optJSONObject("result");
            Reply reply;
            // listen and cancel go to the plugin directly, not through onMethodCall. Only the
            // method name is printed, and events print as they arrive during later main-looper
            // idles.
            if (method.equals("listen") || method.equals("cancel")) {
                if (method.equals("listen")) {
                    host.plugin.onListen(arguments, event -> System.out.println("event " + JSONObject.wrap(event)));
                } else {
                    // Events still pending from earlier changes are delivered before the observer
                    // is disposed.
                    settle();
                    host.plugin.onCancel(arguments);
                }
                System.out.println(method);
                continue;
            } else if (result == null) {
                reply = host.call(method, arguments);
            } else {
                // A "data" string becomes the intent's data uri, and each extra is parsed as a
                // Uri, for example {"resultCode": -1, "extras": {"uri": "..."}}.
                Intent data = new Intent();
                if (result.has("data")) {
                    data.setData(Uri.parse(result.getString("data")));
                }
                JSONObject extras = result.optJSONObject("extras");
                // With no extras, an empty iterator skips the loop.
                for (Iterator<String> keys = extras != null ? extras.keys() : new ArrayList<String>().iterator(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.putExtra(key, Uri.parse(extras.getString(key)));
                }
                // getInt throws when "resultCode" is absent, so every result object must carry
                // one.
                reply = host.callWithResult(method, arguments, result.getInt("resultCode"), data);
            }
            System.out.println(method + " " + describe(reply));
        }
        // The final settle lets events from the last calls print before the test ends.
        settle();
    }

    /** Lets the events of the last changes come in: they follow a burst of changes by 300 ms. */
    static void settle() throws InterruptedException {
        // Idles the main looper about every 50 ms for one second, roughly 20 rounds.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Checks run in a fixed order: no reply, then not implemented, then error, then success. A
     * reply that got both an error and a success prints as the error.
     */
    static String describe(Reply reply) {
        if (!reply.done) {
            return "no reply";
        }
        if (reply.notImplemented) {
            return "not implemented";
        }
        if (reply.errorCode != null) {
            return "error " + reply.errorCode + ": " + reply.errorMessage;
        }
        // JSONObject.wrap turns maps and lists into JSON; a null value wraps to JSONObject.NULL
        // and prints "null".
        return String.valueOf(JSONObject.wrap(reply.value));
    }

    /**
     * Converts recursively, so nested objects and arrays become nested maps and lists.
     * JSONObject.NULL becomes null, and other values pass through unchanged.
     */
    static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
