/*
 * Exercises the plugin flows that do not answer straight away, under Robolectric. The inserter
 * opens the system contact editor and answers once the activity result comes back. The picker
 * answers with the chosen contact's data. The change listener turns provider changes into events.
 * Replies and events arrive through the main looper, so the tests idle it by hand and poll with
 * sleeps until results show.
 */
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class ContactFlowsJobsTest {
    private PluginExample.Host host;

    @Before
    public void setUp() {
        host = new PluginExample.Host();
        // Contacts permissions are granted before each test. The picker test later revokes
        // READ_CONTACTS to check how a refusal is reported.
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    private String insert(Map<String, Object> contact) {
        return (String) host.call("insertContact", Map.of("contact", contact)).value;
    }

    /**
     * Builds the Contacts content URI with the id appended, which is the form of result data the
     * editor and picker hand back.
     */
    private Uri contactUri(String id) {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id));
    }

    @Test
    public void insertsThroughTheEditorAndWritesThePhotoAfter() throws Exception {
        Map<String, Object> contact = Map.of(
                "name", Map.of("givenName", "Ada", "familyName", "Lovelace"),
                "phones", List.of(Map.of("number", "555 0100")),
                "photo", Map.of("fullSize", new byte[] {1, 2, 3}));
        PluginExample.Reply reply = new PluginExample.Reply();
        host.plugin.onMethodCall(new MethodCall("showInserter", Map.of("contact", contact)), reply);
        ShadowActivity.IntentForResult started = null;
        // The editor intent is only started after work posted to the main looper, so the looper is
        // idled until it appears. This loop has no timeout.
        while (started == null) {
            shadowOf(getMainLooper()).idle();
            started = shadowOf(host.activity).getNextStartedActivityForResult();
        }
        assertEquals(Intent.ACTION_INSERT, started.intent.getAction());
        assertEquals("Ada Lovelace", started.intent.getStringExtra("name"));
        ArrayList<ContentValues> rows = started.intent.getParcelableArrayListExtra("data", ContentValues.class);
        // The name travels in the extras, the other rows as data.
        assertTrue(rows.stream().anyMatch(row -> "555 0100".equals(row.getAsString("data1"))));
        // The name already travels in the "name" extra, so no name row may also appear among the
        // data rows.
        assertFalse(rows.stream().anyMatch(app.contacts2.ContactInserter::isNameRow));
        // The editor saves the contact and returns its URI.
        String id = insert(Map.of("name", Map.of("givenName", "Ada")));
        host.binding.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(contactUri(id)));
        // The pending reply is answered with the id taken from the returned URI. The photo bytes
        // are written to that contact afterwards, which the following read of the photo property
        // confirms.
        assertEquals(id, PluginExample.Host.await(reply).value);
        Map<String, Object> saved = (Map<String, Object>) host.call("getContact", Map.of("id", id, "properties", List.of("photo"))).value;
        assertTrue(saved.get("photo") != null);

        // A second result is claimed but not answered again; another request code is not claimed.
        assertTrue(host.binding.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(contactUri(id))));
        assertFalse(host.binding.onActivityResult(-1, Activity.RESULT_OK, null));
        // Gives any work set off by the repeated result time to post back to the main looper
        // before the answer count is checked.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, reply.count);
        // A cancelled editor answers with a null value instead of an error.
        PluginExample.Reply cancelled = host.callWithResult("showInserter", Map.of(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.done);
        assertNull(cancelled.value);
        PluginExample.Reply detached = new PluginExample.Reply();
        // A plugin built from the application alone has no activity to start the editor from, so
        // the call ends in an error reply.
        new app.AppPlugin(host.activity.getApplication()).onMethodCall(new MethodCall("showInserter", Map.of()), detached);
        assertEquals("No activity available", PluginExample.Host.await(detached).errorMessage);
    }

    @Test
    public void picksAContactWithItsNameOrTheRequestedProperties() {
        String id = insert(Map.of("name", Map.of("givenName", "Grace", "familyName", "Hopper"), "emails", List.of(Map.of("address", "grace@example.com"))));
        Intent picked = new Intent().setData(contactUri(id));
        // With no properties asked for, the reply still carries the picked contact's id and
        // display name.
        Map<String, Object> plain = (Map<String, Object>) host.callWithResult("showPicker", null, Activity.RESULT_OK, picked).value;
        assertEquals(id, plain.get("id"));
        assertEquals("Grace Hopper", plain.get("displayName"));
        Map<String, Object> withEmails = (Map<String, Object>) host.callWithResult("showPicker", Map.of("properties", List.of("email")), Activity.RESULT_OK, picked).value;
        assertEquals("grace@example.com", ((Map<String, Object>) ((List<?>) withEmails.get("emails")).get(0)).get("address"));
        // With READ_CONTACTS revoked, reading the requested properties fails even though the pick
        // itself succeeded, and the message names the missing permission.
        shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        PluginExample.Reply refused = host.callWithResult("showPicker", Map.of("properties", List.of("email")), Activity.RESULT_OK, picked);
        assertTrue(refused.errorMessage.contains("READ_CONTACTS"));
    }

    @Test
    public void sendsOneEventPerBurstOfChanges() throws Exception {
        List<Object> events = new ArrayList<>();
        // A null argument listens in the default mode, where each event carries a null payload.
        host.plugin.onListen(null, events::add);
        insert(Map.of("name", Map.of("givenName", "One")));
        insert(Map.of("name", Map.of("givenName", "Two")));
        // The two inserts come close together, so they must produce exactly one event. awaitEvents
        // waits on past the first event so that a second event would be caught.
        awaitEvents(events, 1);
        assertEquals(1, events.size());
        assertNull(events.get(0));
        host.plugin.onCancel(null);

        List<Object> changes = new ArrayList<>();
        String kept = insert(Map.of("name", Map.of("givenName", "Kept")));
        String gone = insert(Map.of("name", Map.of("givenName", "Gone")));
        // With background set, the payload is a JSON array of typed changes. Kept and Gone are
        // inserted before listening, and the sleep lets the listener settle, so those inserts are
        // not reported.
        host.plugin.onListen(Map.of("background", true), changes::add);
        Thread.sleep(400);
        String added = insert(Map.of("name", Map.of("givenName", "New")));
        host.call("updateContact", Map.of("contact", Map.of("id", kept, "name", Map.of("givenName", "Kept2"))));
        host.call("deleteContact", Map.of("id", gone));
        awaitEvents(changes, 1);
        JSONArray json = new JSONArray((String) changes.get(0));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            seen.add(json.getJSONObject(i).getString("type") + " " + json.getJSONObject(i).getString("contactId"));
        }
        // The order of changes within one event is not asserted, so both lists are sorted before
        // comparing.
        assertEquals(List.of("added " + added, "updated " + kept, "removed " + gone).stream().sorted().toList(), seen.stream().sorted().toList());
        host.plugin.onCancel(null);
    }

    /**
     * Polls every 50 ms for up to 5 s until count events arrive, then sleeps 400 ms and idles once
     * more. Late extra events therefore land in the list before the caller checks its size.
     */
    private static void awaitEvents(List<Object> events, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; events.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        Thread.sleep(400);
        shadowOf(getMainLooper()).idle();
    }
}
