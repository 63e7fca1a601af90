/*
 * Checks the plugin's ringtone and blocked-number methods under Robolectric. The ringtone tests
 * cover listing, reading, setting the default, playing and stopping, and picking through the
 * system picker. The blocking tests cover adding, listing, checking and removing numbers. Error
 * replies for missing arguments and unknown methods are checked as well. Each test starts from two
 * media entries added in setUp: a ringtone named Bell and an alarm named Wake.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.BlockedNumberContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.AppPlugin;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class RingtoneAndBlockingJobsTest {
    private PluginExample.Host host;
    private Uri bell;

    @Before
    public void setUp() {
        host = new PluginExample.Host();
        // The flag column decides which RingtoneManager type lists each entry. Bell's URI is kept
        // for later calls.
        bell = PluginExample.addRingtone(host.activity, "Bell", "is_ringtone");
        PluginExample.addRingtone(host.activity, "Wake", "is_alarm");
    }

    @Test
    public void listsRingtonesByTypeWithMetadataOnlyWhenAsked() {
        List<Map<String, Object>> plain = (List<Map<String, Object>>) host.call("getRingtones", Map.of("type", "ringtone")).value;
        // Without withMetadata each entry holds only its uri, as buildRingtoneData builds it.
        assertEquals(List.of(Map.of("uri", bell.toString())), plain);
        List<Map<String, Object>> alarms = (List<Map<String, Object>>) host.call("getRingtones", Map.of("type", "alarm", "withMetadata", true)).value;
        assertEquals(1, alarms.size());
        assertEquals("Wake", alarms.get(0).get("name"));
        // The extension comes from the MIME type the provider reports, or else from the URI, as
        // getExtension finds it.
        assertEquals("mp3", alarms.get(0).get("extension"));
        // No entry is flagged as a notification, so the list is empty rather than an error.
        assertEquals(List.of(), host.call("getRingtones", Map.of("type", "notification")).value);
    }

    @Test
    public void getsOneRingtoneWithItsMetadata() {
        Map<String, Object> ringtone = (Map<String, Object>) host.call("getRingtone", Map.of("ringtoneUri", bell.toString())).value;
        // A single ringtone comes back with its name and extension without having to ask for
        // metadata.
        assertEquals(Map.of("uri", bell.toString(), "name", "Bell", "extension", "mp3"), ringtone);
    }

    @Test
    public void setsAndGetsTheDefaultRingtone() {
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), host.call("getDefaultRingtoneUri", Map.of("type", "alarm")).value);
        PluginExample.Reply reply = host.call("setDefaultRingtone", Map.of("type", "ringtone", "ringtoneUri", bell.toString()));
        assertTrue(reply.done);
        assertNull(reply.errorCode);
        // The stored default for the ringtone type now points at Bell.
        assertEquals(bell, RingtoneManager.getActualDefaultRingtoneUri(host.activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void playsAndStopsARingtoneAndReportsOneThatFailsToLoad() {
        // Ringtones play on the ring stream, which is silent unless given a volume.
        host.activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of every MediaPlayer as it is created, so the test can see which
        // players are in the started state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        assertNull(host.call("playRingtone", Map.of("ringtoneUri", bell.toString())).errorCode);
        assertEquals(List.of(players.get(players.size() - 1)), playing(players));
        // A second ringtone stops the first.
        assertNull(host.call("playRingtone", Map.of("ringtoneUri", bell.toString())).errorCode);
        // Only the newest player is started, so the earlier one has been stopped.
        assertEquals(List.of(players.get(players.size() - 1)), playing(players));
        PluginExample.Reply stopped = host.call("stopRingtone", null);
        assertTrue(stopped.done);
        assertNull(stopped.errorCode);
        assertEquals(List.of(), playing(players));
        // A media URI with no entry fails to load and is reported by its message.
        assertEquals("Failed to load ringtone", host.call("playRingtone", Map.of("ringtoneUri", "content://media/internal/audio/media/99")).errorMessage);
    }

    static List<ShadowMediaPlayer> playing(List<ShadowMediaPlayer> players) {
        return players.stream().filter(player -> player.getState() == ShadowMediaPlayer.State.STARTED).collect(Collectors.toList());
    }

    @Test
    public void picksARingtoneThroughTheSystemPicker() {
        // The picker's result carries the chosen URI in RingtoneManager's picked-URI extra.
        Intent picked = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, bell);
        assertEquals(bell.toString(), host.callWithResult("pickRingtone", Map.of("type", "ringtone"), Activity.RESULT_OK, picked).value);
        PluginExample.Reply cancelled = host.callWithResult("pickRingtone", Map.of("type", "alarm"), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.done);
        // A cancelled picker answers with a null value instead of an error.
        assertNull(cancelled.value);
        // A plugin built from the application alone has no activity to start the picker from.
        AppPlugin detached = new AppPlugin(host.activity.getApplication());
        PluginExample.Reply reply = new PluginExample.Reply();
        detached.onMethodCall(new MethodCall("pickRingtone", Map.of("type", "ringtone")), reply);
        assertEquals("No activity available", PluginExample.Host.await(reply).errorMessage);
    }

    @Test
    public void blocksListsAndUnblocksNumbersInE164Form() {
        assertEquals(true, host.call("canBlockNumbers", null).value);
        // The non-string 7 among the numbers is passed over without an error reply, so only the
        // string is stored.
        assertNull(host.call("addBlockedNumbers", Map.of("numbers", Arrays.asList("(650) 253-0000", 7))).errorCode);
        // Listing gives back the number as it was added, while the provider also stores an E.164
        // form, checked next.
        assertEquals(List.of("(650) 253-0000"), host.call("getBlockedNumbers", null).value);
        try (Cursor cursor = host.activity.getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI, new String[] {"e164_number"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("+16502530000", cursor.getString(0));
        }
        // A number is found as blocked whether it is given in E.164 form or as originally written.
        assertEquals(true, host.call("isNumberBlocked", Map.of("number", "+16502530000")).value);
        assertNull(host.call("removeBlockedNumbers", Map.of("numbers", List.of("(650) 253-0000"))).errorCode);
        assertEquals(false, host.call("isNumberBlocked", Map.of("number", "(650) 253-0000")).value);
        assertEquals(List.of(), host.call("getBlockedNumbers", null).value);
    }

    @Test
    public void opensTheDefaultAppsSettings() {
        assertTrue(host.call("openBlockSettings", null).done);
        Intent started = shadowOf(host.activity.getApplication()).getNextStartedActivity();
        // The call opens the default apps settings screen, started from the application.
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", started.getAction());
    }

    @Test
    public void repliesWithAnErrorForAMissingArgumentAndNotImplementedForAnUnknownMethod() {
        PluginExample.Reply missing = host.call("isNumberBlocked", Map.of());
        // A missing number is reported with the security_error code, while the missing type below
        // gives the plain error code.
        assertEquals("security_error", missing.errorCode);
        assertEquals("error", host.call("getDefaultRingtoneUri", Map.of()).errorCode);
        PluginExample.Reply unknown = host.call("noSuchMethod", null);
        assertTrue(unknown.notImplemented);
        // An unknown method answers not implemented with no error code.
        assertFalse(unknown.errorCode != null);
    }
}
