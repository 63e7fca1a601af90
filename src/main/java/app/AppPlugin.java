/*
 * Handles the plugin's method calls. A single-thread scheduled executor is shared by every handler
 * and by the contact observer, so handler work runs one task at a time in submission order. The
 * constructor fills a method-name-to-handler map, and onMethodCall routes each call through it.
 * onAttachedToActivity must run before calls that start activities, since it hands the binding to
 * the picker and inserter handlers. onListen and onCancel keep at most one ContactObserver,
 * replacing or disposing it.
 */
package app;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import account.AccountFilter;

import app.common.BaseMethodHandler;
import app.contacts2.ContactPicker;
import app.common.CallArguments;
import app.contacts.ContactBatchUpdater;
import app.contacts.ContactDeleter;
import app.contacts.ContactDeleterById;
import app.contacts.ContactInserter;
import app.contacts.ContactLookupHandler;
import app.contacts.ContactQueryHandler;
import app.contacts.ContactSyncHandler;
import app.contacts.ContactUpdater;
import app.ringtone.DefaultRingtoneHandler;
import app.ringtone.GetRingtoneHandler;
import app.ringtone.PlayRingtoneHandler;
import app.ringtone.RingtoneListHandler;
import app.ringtone.RingtonePickerHandler;
import app.ringtone.SetRingtoneHandler;
import app.ringtone.StopRingtoneHandler;

import blocking.AddBlockedNumbers;
import blocking.CanBlockNumbers;
import blocking.GetBlockedNumbers;
import blocking.IsNumberBlocked;
import blocking.OpenBlockSettings;
import blocking.RemoveBlockedNumbers;

import contacts.ContactObserver;

import io.flutter.plugin.common.EventChannel;

import contacts.groups.ContactGroupManager;

import model.ContactGroup;

/**
 * What the host calls: creates the handlers on one executor and hands each method call to its
 * handler by name.
 */
public final class AppPlugin {
    /**
     * Having one thread means a slow handler delays every later call and the observer's work.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, BaseMethodHandler> handlers = new HashMap<>();
    private final RingtonePickerHandler ringtonePicker;
    /**
     * This inserter comes from app.contacts2 and serves "showInserter". It is a field so
     * onAttachedToActivity can give it the binding; "insertContact" uses the app.contacts class of
     * the same name.
     */
    private final app.contacts2.ContactInserter contactInserter;
    private final ContactPicker contactPicker;
    private final Context context;
    private ContactObserver observer;

    public AppPlugin(Context context) {
        this.context = context;
        contactInserter = new app.contacts2.ContactInserter(context, executor);
        contactPicker = new ContactPicker(context, executor);
        handlers.put("showInserter", contactInserter);
        handlers.put("showPicker", contactPicker);
        // The same instance is given to StopRingtoneHandler, so stopping acts on the handler that
        // played.
        PlayRingtoneHandler playRingtone = new PlayRingtoneHandler(context, executor);
        ringtonePicker = new RingtonePickerHandler(context, executor);
        handlers.put("getRingtones", new RingtoneListHandler(context, executor));
        handlers.put("getRingtone", new GetRingtoneHandler(context, executor));
        handlers.put("getDefaultRingtoneUri", new DefaultRingtoneHandler(context, executor));
        handlers.put("setDefaultRingtone", new SetRingtoneHandler(context, executor));
        handlers.put("playRingtone", playRingtone);
        handlers.put("stopRingtone", new StopRingtoneHandler(context, executor, playRingtone));
        handlers.put("pickRingtone", ringtonePicker);
        handlers.put("canBlockNumbers", new CanBlockNumbers(context, executor));
        handlers.put("isNumberBlocked", new IsNumberBlocked(context, executor));
        handlers.put("getBlockedNumbers", new GetBlockedNumbers(context, executor));
        handlers.put("addBlockedNumbers", new AddBlockedNumbers(context, executor));
        handlers.put("removeBlockedNumbers", new RemoveBlockedNumbers(context, executor));
        handlers.put("openBlockSettings", new OpenBlockSettings(context, executor));
        handlers.put("getContacts", new ContactQueryHandler(context, executor));
        handlers.put("getContact", new ContactLookupHandler(context, executor));
        handlers.put("insertContact", new ContactInserter(context, executor));
        handlers.put("insertContacts", new ContactSyncHandler(context, executor));
        handlers.put("updateContact", new ContactUpdater(context, executor));
        handlers.put("updateContacts", new ContactBatchUpdater(context, executor));
        handlers.put("deleteContacts", new ContactDeleter(context, executor));
        handlers.put("deleteContact", new ContactDeleterById(context, executor));
        // One handler object serves five method names and picks its work by call.method.
        BaseMethodHandler groups = groupHandler(context);
        for (String method : new String[]{"getGroups", "getGroup", "addToGroup", "removeFromGroup", "getContactGroups"}) {
            handlers.put(method, groups);
        }
    }

    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // A name with no entry, including a null name, gives null here.
        BaseMethodHandler handler = handlers.get(call.method);
        if (handler == null) {
            // Unknown methods are answered at once on the calling thread; nothing is queued or
            // posted.
            result.notImplemented();
        } else {
            handler.handle(call, result);
        }
    }

    /**
     * Only these three handlers receive the binding.
     */
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        ringtonePicker.attachActivityProvider(binding);
        contactInserter.setBinding(binding);
        contactPicker.setBinding(binding);
    }

    /** Starts the contact change events; "background" in the arguments asks for the changes as JSON. */
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Disposing any current observer first keeps only one registered; calling listen twice
        // replaces the first stream.
        onCancel(null);
        // Only a Boolean true turns background on. A string "true", a number, or non-map arguments
        // leave it false.
        boolean background = arguments instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) arguments).get("background"));
        // The shared executor is passed in both executor positions, and a main-looper Handler is
        // also passed.
        observer = new ContactObserver(context, executor, new Handler(Looper.getMainLooper()), executor, background, events);
        // The observer is registered before the initial snapshot is loaded.
        observer.registerObserver();
        observer.loadInitialSnapshot();
    }

    /**
     * The arguments are ignored. When no observer exists this does nothing, which is why onListen
     * can call it unconditionally.
     */
    public void onCancel(Object arguments) {
        if (observer != null) {
            observer.dispose();
            observer = null;
        }
    }

    /** Runs the group calls of ContactGroupManager like a handler, with its parameter names as the argument names. */
    private BaseMethodHandler groupHandler(Context context) {
        // This runs through BaseMethodHandler.handle like the other handlers, so it runs on the
        // executor and a throw becomes an error reply.
        return new BaseMethodHandler(context, executor) {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) throws Exception {
                ContentResolver resolver = getContext().getContentResolver();
                ContactGroupManager manager = ContactGroupManager.INSTANCE;
                // Read for every group method but used only by getGroup and getGroups; it defaults
                // to false.
                boolean includeMemberCount = CallArguments.getBoolean(call, "includeMemberCount", false);
                List<ContactGroup> groups;
                switch (call.method) {
                    case "getGroup":
                        ContactGroup group = manager.queryGroup(resolver, call.argument("groupId"), includeMemberCount);
                        // A group that is not found is answered with a null success, not an error.
                        sendSuccess(result, group != null ? group.toMap() : null);
                        return;
                    case "addToGroup":
                        manager.addContactsToGroup(resolver, call.argument("groupId"), call.argument("contactIds"));
                        sendSuccess(result, null);
                        return;
                    case "removeFromGroup":
                        manager.removeContactsFromGroup(resolver, call.argument("groupId"), call.argument("contactIds"));
                        sendSuccess(result, null);
                        return;
                    case "getGroups":
                        List<AccountFilter> accounts = null;
                        // Without "accounts", null is passed to queryGroups. Otherwise each entry
                        // is cast to a map and converted, and a null entry becomes a null
                        // AccountFilter.
                        if (call.argument("accounts") != null) {
                            accounts = new ArrayList<>();
                            for (Object account : (List<?>) call.argument("accounts")) {
                                accounts.add(AccountFilter.Companion.fromMap((Map<?, ?>) account));
                            }
                        }
                        groups = manager.queryGroups(resolver, accounts, includeMemberCount);
                        break;
                    default:
                        // Only getContactGroups reaches this branch, since the map routes just
                        // these five names here.
                        groups = manager.getGroupsForContact(resolver, call.argument("contactId"));
                }
                // Both list branches end here, and each group is sent back as its map.
                List<Map<String, Object>> maps = new ArrayList<>();
                for (ContactGroup item : groups) {
                    maps.add(item.toMap());
                }
                sendSuccess(result, maps);
            }
        };
    }
}
