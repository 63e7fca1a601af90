/*
 * Runs a query for many contacts and replies with a list of contact maps. The properties set, the
 * raw "filter" map, the "account" filter and an optional "limit" go to
 * ContactQueryRunner.queryContacts. Each returned RawContact is converted with toMap, in the order
 * the runner returned them.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;

import account.AccountFilter;
import app.common.BaseMethodHandler;
import app.common.CallArguments;
import app.contacts.query.ContactQueryRunner;
import contact.RawContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.collections.SetsKt;
import kotlin.collections.CollectionsKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class ContactQueryHandler extends BaseMethodHandler {
    public ContactQueryHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Properties are optional. Entries that are not strings are dropped, and a missing list
        // falls back to an empty set.
        List<Object> propertiesArg = call.argument("properties");

        Set<String> propertiesSet;
        if (propertiesArg != null) {
            Collection collection = new ArrayList();

            for (java.lang.Object item : propertiesArg) {
                if (!(item instanceof String)) {
                    item = null;
                }
                String s = (String)item;
                if (s != null) collection.add(s);
            }
            List<String> props = (List<String>) collection;
            propertiesSet = CollectionsKt.toSet(props);
        } else {
            propertiesSet = null;
        }
        // Past this line propertiesSet is never null, so the runner always gets at least an empty
        // set.
        if (propertiesSet == null) propertiesSet = SetsKt.emptySet();

        // The filter map is forwarded as-is; interpreting it is left entirely to the query runner.
        Map<String, Object> filter = (Map<String, Object>) CallArguments.getMap(call, "filter");

        AccountFilter account = AccountFilter.Companion.fromMap(CallArguments.getMap(call, "account"));
        // limit is a nullable Integer passed through without a default, so this handler imposes no
        // cap of its own.
        Integer limit = CallArguments.getInt(call, "limit");

        ContactQueryRunner queryRunner = ContactQueryRunner.INSTANCE;
        ContentResolver contentResolver = getContext().getContentResolver();
        List<RawContact> contacts = queryRunner
                .queryContacts(
                        contentResolver,
                        propertiesSet,
                        filter,
                        account,
                        limit
                );

        // The output list is presized to the result count; an empty result replies with an empty
        // list, not null.
        List<Map<String, Object>> contactsMap = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contacts, 10));
        for (RawContact contact : contacts) {
            contactsMap.add(contact.toMap());
        }
        sendSuccess(result, contactsMap);
    }
}
