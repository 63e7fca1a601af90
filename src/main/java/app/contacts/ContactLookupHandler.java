/*
 * Fetches one contact for the "id" argument and replies with its map, or null when
 * ContactQueryRunner finds none. The optional arguments are normalised first: properties into a
 * set of strings, "account" into an AccountFilter, "rawContactIds" into a list of Longs and
 * "lookup" into a boolean that defaults to false.
 */
package app.contacts;

import kotlin.jvm.internal.Intrinsics;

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

public final class ContactLookupHandler extends BaseMethodHandler {
    public ContactLookupHandler(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object arg0 = call.argument("id");
        Intrinsics.checkNotNull(arg0);
        // The id is required: a missing value fails checkNotNull and a non-string value fails the
        // cast.
        String id = (String) arg0;

        Set<String> propertiesSet = null;
        Object arg1 = call.argument("properties");
        List<java.lang.Object> properties = (List<java.lang.Object>) arg1;

        // Entries that are not strings are dropped; a missing list falls back to an empty set.
        if (properties != null) {
            Collection propertiesData = new ArrayList();
            for (java.lang.Object item0 : properties) {
                if (!(item0 instanceof java.lang.String)) item0 = null;
                java.lang.String item = (java.lang.String) item0;
                if (item != null) propertiesData.add(item);
            }

            List<java.lang.String> propertiesList = (List<java.lang.String>) propertiesData;
            // toSet removes duplicates, so ["name","name","phones"] becomes {name, phones}.
            propertiesSet = CollectionsKt.toSet(propertiesList);
        }
        if (propertiesSet == null) propertiesSet  = SetsKt.emptySet();

        Map<String, Object> accountArg = (Map<String, Object>) CallArguments.getMap(call, "account");
        // The map from CallArguments.getMap goes straight to fromMap, and unlike the insert path
        // no default account is substituted when it yields null.
        AccountFilter account = AccountFilter.Companion.fromMap(accountArg);

        ArrayList regIdsArr = null;
        Object arg3 = call.argument("rawContactIds");
        List<java.lang.Object> regIds = (List<java.lang.Object>) arg3;

        // When "rawContactIds" is absent, regIdsArr stays null, and null rather than an empty list
        // is passed to the query runner.
        if (regIds != null) {
            regIdsArr = new ArrayList();
            for (java.lang.Object rawId0 : regIds) {
                // Only entries that arrive as java.lang.Long pass this check; Integer or String
                // entries are dropped without error, so [3L, Integer 7] keeps only 3.
                if (!(rawId0 instanceof java.lang.Long)) rawId0 = null;
                java.lang.Long rawId = (java.lang.Long) rawId0;
                if (rawId != null) regIdsArr.add(rawId);
            }
        }

        Boolean arg4 = call.argument("lookup");
        Boolean useLookup = arg4 != null ? arg4.booleanValue() : false;

        ContactQueryRunner queryRunner = ContactQueryRunner.INSTANCE;
        ContentResolver contentResolver = getContext().getContentResolver();

        RawContact contact = queryRunner
                .queryContact(
                        contentResolver,
                        id,
                        propertiesSet,
                        account,
                        regIdsArr,
                        useLookup
                );
        sendSuccess(result, contact != null ? contact.toMap() : null);
    }
}
