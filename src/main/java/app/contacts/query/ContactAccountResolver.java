package app.contacts.query;

import android.accounts.Account;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import account.AccountFilter;
import app.common.ContactsCursorReader;
import contact.RawContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

/**
 * The accounts contacts are written to, and the raw contacts (by id, in id order) that make up a
 * contact; deleted raw contacts are left out.
 */
public final class ContactAccountResolver {
    public static final ContactAccountResolver INSTANCE = new ContactAccountResolver();

    private ContactAccountResolver() {
    }

    /** The account new contacts go to; null, the device's own storage, when none is set. */
    public final AccountFilter getDefaultAccount(ContentResolver resolver) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return null;
        }
        Account account = ContactsContract.Settings.getDefaultAccount(resolver);
        return account != null ? new AccountFilter(account.type, account.name) : null;
    }

    /** The raw contact ids of the contact, only those in the account when one is given. */
    public final List<Long> queryRawContactId(ContentResolver resolver, String contactId, AccountFilter account) {
        List<String> args = new ArrayList<>();
        args.add(contactId);
        String selection = "contact_id = ? AND deleted = 0";
        if (account != null) {
            selection += " AND account_type = ? AND account_name = ?";
            args.add(account.accountType());
            args.add(account.accountName());
        }
        return rawContactIds(resolver, selection, args, new LinkedHashMap<>());
    }

    /** Mask bit 4 leaves out the account. */
    public static List<Long> queryRawContactId$default(ContactAccountResolver resolver, ContentResolver contentResolver, String contactId, AccountFilter account, int mask, Object marker) {
        return resolver.queryRawContactId(contentResolver, contactId, (mask & 4) != 0 ? null : account);
    }

    /** The raw contact ids of the contacts that are in the account. */
    public final List<Long> rawContactIdsForContacts(ContentResolver resolver, AccountFilter account, List<String> contactIds) {
        QuerySelection contacts = SelectionBuilder.INSTANCE.buildInClause(contactIds, "contact_id");
        List<String> args = new ArrayList<>(Arrays.asList(contacts.args));
        args.add(account.accountType());
        args.add(account.accountName());
        return rawContactIds(resolver, contacts.selection + " AND deleted = 0 AND account_type = ? AND account_name = ?", args, new LinkedHashMap<>());
    }

    /** The raw contact ids of each contact that has any, by contact id. */
    public final Map<String, List<Long>> queryRawContacts(ContentResolver resolver, List<String> contactIds) {
        QuerySelection contacts = SelectionBuilder.INSTANCE.buildInClause(contactIds, "contact_id");
        Map<String, List<Long>> byContact = new LinkedHashMap<>();
        rawContactIds(resolver, contacts.selection + " AND deleted = 0", Arrays.asList(contacts.args), byContact);
        return byContact;
    }

    /**
     * The raw contact that new data rows of the contact go to: of several, the first in the account
     * that account gives (asked only then) or else the first; the only one otherwise.
     */
    public final long ensureRawContact(ContentResolver resolver, RawContact existing, String contactId, List<Long> rawContacts, Function0<AccountFilter> accountSupplier) {
        AccountFilter filter = rawContacts.size() > 1 ? accountSupplier.invoke() : null;
        List<Long> inAccount = filter != null ? queryRawContactId(resolver, contactId, filter) : List.of();
        return inAccount.isEmpty() ? rawContacts.get(0) : inAccount.get(0);
    }

    /** The ids of the raw contacts the selection matches, also put in byContact under their contact id. */
    private static List<Long> rawContactIds(ContentResolver resolver, String selection, List<String> args, Map<String, List<Long>> byContact) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{"_id", "contact_id"}, selection,
                args.toArray(new String[0]), "_id");
        try {
            while (cursor != null && cursor.moveToNext()) {
                Long id = ContactsCursorReader.INSTANCE.getLong(cursor, "_id");
                ids.add(id);
                byContact.computeIfAbsent(ContactsCursorReader.INSTANCE.getNullableString(cursor, "contact_id"), key -> new ArrayList<>()).add(id);
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }
        return ids;
    }
}
