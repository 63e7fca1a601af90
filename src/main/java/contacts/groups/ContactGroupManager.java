/*
 * Reads and edits contact groups through a ContentResolver: group rows come from the Groups table
 * and membership from group-membership rows in the Data table. The group lookups share one cursor
 * pattern. Each row's id and title are read with empty-string defaults, and an account is attached
 * only when both account type and name are non-null. Cursors are closed in finally blocks. Adding
 * members first resolves the group with queryGroup to learn its account, then maps each contact to
 * raw contacts in that account and inserts all memberships in one batch. Member counts come from
 * countGroupMembers, which runs once per group when requested.
 */
package contacts.groups;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;

import account.AccountFilter;

import app.contacts.query.ContactAccountResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import model.ContactGroup;

import app.common.ContactsCursorReader;
import app.common.ContactsProvider;

/**
 * On Android, contact groups exist as rows in {@code ContactsContract.Groups}
 * and membership is stored as data rows in {@code ContactsContract.Data} with
 * MIMETYPE_GROUP_MEMBERSHIP.
 *
 * This manager handles:
 * - Fetching all groups (optionally filtered by account)
 * - Fetching a single group by id
 * - Adding contacts to a group
 * - Removing contacts from a group
 * - Getting groups for a specific contact
 */
public final class ContactGroupManager {
    /**
     * Shared instance. The methods keep no state between calls, so one instance serves every
     * caller.
     */
    public static final ContactGroupManager INSTANCE = new ContactGroupManager();

    /**
     * An empty contactIds list returns before any query runs. Throws IllegalStateException when
     * the group is missing or soft-deleted, or when any contact has no raw contact in the group's
     * account. Nothing is written in those cases, because all inserts are collected first and
     * applied as one batch at the end.
     */
    public final void addContactsToGroup(ContentResolver contentResolver, final String groupId, List<String> contactIds) throws RemoteException {
        if (contactIds.isEmpty()) {
            return;
        }

        // The member count is not needed here, and false avoids the extra membership query.
        final ContactGroup cachedGroup = queryGroup(contentResolver, groupId, false);
        if (cachedGroup == null) {
            throw new IllegalStateException("Group not found: " + groupId);
        }

        final AccountFilter accountFilter = cachedGroup.account();
        final List<ContentProviderOperation> ops = new ArrayList<>();

        for (final String contactId : contactIds) {
            final List<Long> rawIds;

            // Raw contacts are limited to the group's account; a group without an account passes
            // null.
            if (accountFilter != null) {
                rawIds = ContactAccountResolver.INSTANCE.queryRawContactId(contentResolver, contactId, accountFilter);
            } else {
                rawIds = ContactAccountResolver.INSTANCE.queryRawContactId(contentResolver, contactId, null);
            }

            // One contact without a matching raw contact aborts the whole call, so contacts
            // earlier in the list are not added either.
            if (rawIds.isEmpty()) {
                final String accountDesc;
                if (accountFilter != null) {
                    accountDesc = "matching group account: " + accountFilter.accountType() + "/" + accountFilter.accountName();
                } else {
                    accountDesc = "in the local account, matching the group's";
                }
                throw new IllegalStateException("No raw contacts found for contact: " + contactId + " " + accountDesc);
            }

            // Writes one membership row per raw contact: a contact with two raw contacts in the
            // account gets two inserts.
            for (final long rawContactId : rawIds) {
                /*
                    Insert data row with group membership for this raw contact.
                */

                final ContentProviderOperation op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                        .withYieldAllowed(true).build();

                // Each insert is marked as a yield point, so the provider may let other work run
                // between operations of a long batch.
                ops.add(op);
            }
        }

        try {
            // The batch goes to the contacts authority. A failing operation is rethrown as
            // IllegalStateException with the original cause kept.
            ContactsProvider.INSTANCE.applyBatch(contentResolver, "com.android.contacts", ops);
        } catch (OperationApplicationException e) {
            throw new IllegalStateException("Failed to add contacts to group: " + e.getMessage(), e);
        }
    }

    /**
     * Counts distinct non-empty contact ids among the group's membership rows. A contact with
     * several raw contacts in the group has one membership row each, so rows with contact ids 7, 7
     * and 9 give 2, not 3. A null cursor gives 0.
     */
    public final int countGroupMembers(ContentResolver contentResolver, String groupId) {
        int count = 0;

        final Set<String> set;
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID},
                    ContactsContract.Data.MIMETYPE + " = ? AND " +
                            ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ?",
                    new String[]{
                            ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                            groupId
                    },
                    null
            );

            if (cursor != null) {
                final Iterable<String> iterable;

                if (!cursor.moveToFirst()) {
                    iterable = CollectionsKt.emptyList();
                } else {
                    List<String> data = CollectionsKt.createListBuilder();
                    do {
                        // The reader is given an empty-string default; empty ids are dropped below
                        // and never counted.
                        data.add(ContactsCursorReader.INSTANCE.getString(cursor, ContactsContract.Data.CONTACT_ID, ""));
                    } while (cursor.moveToNext());
                    iterable = CollectionsKt.build(data);
                }

                Collection<String> destination = new ArrayList();
                for (Object element : iterable) {
                    String it = (String) element;
                    if (it.length() > 0) {
                        destination.add(it);
                    }
                }

                // Turning the list into a set removes duplicate contact ids, so each contact
                // counts once.
                set = CollectionsKt.toSet(destination);

                count = set.size();
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }

        return count;
    }

    /**
     * Returns the group with the given id, or null when it is absent, soft-deleted, or the query
     * yields no cursor. The member count stays null unless includeMemberCount is true, which costs
     * one extra query.
     */
    public final ContactGroup queryGroup(ContentResolver contentResolver, String groupId, boolean includeMemberCount) {
        ContactGroup contactGroup = null;

        Cursor cursor = null;

        try {
            cursor = contentResolver.query(
                    ContactsContract.Groups.CONTENT_URI,
                    new String[]{
                            ContactsContract.Groups._ID,
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.ACCOUNT_TYPE,
                            ContactsContract.Groups.ACCOUNT_NAME
                    },
                    ContactsContract.Groups._ID + " = ? AND " + ContactsContract.Groups.DELETED + " = 0",
                    new String[]{groupId},
                    null
            );

            // Only the first row is read, since the selection on the row id matches at most one
            // group.
            if (cursor != null && cursor.moveToFirst()) {
                ContactsCursorReader cursorReader1 = ContactsCursorReader.INSTANCE;
                String id = cursorReader1.getString(cursor, ContactsContract.Groups._ID, "");
                String str = ContactsCursorReader.INSTANCE.getString(cursor, ContactsContract.Groups.TITLE, "");

                ContactsCursorReader cursorReader2 = ContactsCursorReader.INSTANCE;
                String accountType = cursorReader2.getNullableString(cursor, ContactsContract.Groups.ACCOUNT_TYPE);

                ContactsCursorReader cursorReader3 = ContactsCursorReader.INSTANCE;
                String accountName = cursorReader3.getNullableString(cursor, ContactsContract.Groups.ACCOUNT_NAME);

                final AccountFilter accountFilter;
                // An account needs both columns. For example, a type with a null name yields no
                // account at all.
                if (accountType != null && accountName != null) {
                    accountFilter = new AccountFilter(accountType, accountName);
                } else {
                    accountFilter = null;
                }

                Integer count = null;
                if (includeMemberCount) {
                    count = ContactGroupManager.INSTANCE.countGroupMembers(contentResolver, id);
                }

                contactGroup = new ContactGroup(id, str, accountFilter, count);
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }

        return contactGroup;
    }

    /**
     * Lists groups that are visible, not deleted, and neither auto-add nor favorites, sorted by
     * title. A null or empty accountFilters means every account; otherwise a group must belong to
     * one of the given accounts. Returns an empty list when nothing matches or the query yields no
     * cursor.
     */
    public final List<ContactGroup> queryGroups(ContentResolver contentResolver, List<? extends AccountFilter> accountFilters, boolean includeMemberCount) {
        Object obj;

        final List<String> whereParts = new ArrayList<>();
        final List<String> whereArgs = new ArrayList<>();

        if (accountFilters != null && !accountFilters.isEmpty()) {
            // Builds one placeholder pair per account and ORs them together. Two accounts give
            // ((account_type = ? AND account_name = ?) OR (account_type = ? AND account_name =
            // ?)). A limit of -1 joins every element without truncation.
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(accountFilters, 10));

            for (AccountFilter it : accountFilters) {
                destination.add("(account_type = ? AND account_name = ?)");
            }

            final String accountCondition = "(" + CollectionsKt.joinToString(destination, " OR ", "", "", -1, "...", null) + ")";
            whereParts.add(accountCondition);

            // Arguments are added in the same order as the placeholder pairs: type, then name, for
            // each account in list order.
            for (AccountFilter accountFilter : accountFilters) {
                whereArgs.add(accountFilter.accountType());
                whereArgs.add(accountFilter.accountName());
            }
        }

        // Only non-system, visible groups
        whereParts.add(ContactsContract.Groups.AUTO_ADD + " = 0");
        whereParts.add(ContactsContract.Groups.FAVORITES + " = 0");
        whereParts.add(ContactsContract.Groups.DELETED + " = 0");
        whereParts.add(ContactsContract.Groups.GROUP_VISIBLE + " = 1");

        final String selection = CollectionsKt.joinToString(whereParts, " AND ", "", "", -1, "...", null);
        Object selectionArgs;

        // Without an account filter the selection has no placeholders, so null is passed rather
        // than an empty array.
        if (whereArgs.isEmpty()) {
            selectionArgs = null;
        } else {
            selectionArgs = whereArgs.toArray(new String[0]);
        }

        Cursor cursor = null;

        final List<ContactGroup> value;

        try {
            cursor = contentResolver.query(
                    ContactsContract.Groups.CONTENT_URI,
                    new String[]{
                            ContactsContract.Groups._ID,
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.ACCOUNT_TYPE,
                            ContactsContract.Groups.ACCOUNT_NAME
                    },
                    selection,
                    (String[]) selectionArgs,
                    ContactsContract.Groups.TITLE
            );

            // A null cursor and an empty result both end up as the empty list returned below.
            if (cursor == null || !cursor.moveToFirst()) {
                obj = null;
            } else {
                List<ContactGroup> data = CollectionsKt.createListBuilder();
                do {
                    ContactsCursorReader cursorReader1 = ContactsCursorReader.INSTANCE;
                    String id = cursorReader1.getString(cursor, ContactsContract.Groups._ID, "");

                    String title = ContactsCursorReader.INSTANCE.getString(cursor, ContactsContract.Groups.TITLE, "");

                    ContactsCursorReader cursorReader2 = ContactsCursorReader.INSTANCE;
                    String accountType = cursorReader2.getNullableString(cursor, ContactsContract.Groups.ACCOUNT_TYPE);

                    ContactsCursorReader cursorReader3 = ContactsCursorReader.INSTANCE;
                    String accountName = cursorReader3.getNullableString(cursor, ContactsContract.Groups.ACCOUNT_NAME);

                    final AccountFilter account;
                    if (accountType != null && accountName != null) {
                        account = new AccountFilter(accountType, accountName);
                    } else {
                        account = null;
                    }

                    Integer memberCount = null;
                    // Counting runs one query per group, so a list of n groups costs n extra
                    // queries.
                    if (includeMemberCount) {
                        memberCount = ContactGroupManager.INSTANCE.countGroupMembers(contentResolver, id);
                    }
                    data.add(new ContactGroup(id, title, account, memberCount));
                } while (cursor.moveToNext());
                obj = CollectionsKt.build(data);
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }

        if (obj == null) {
            value = CollectionsKt.emptyList();
        } else {
            value = (List<ContactGroup>) obj;
        }

        return value;
    }

    /**
     * Works in two steps: collect the group ids from the contact's membership rows, then load
     * those groups with the same visibility filters as queryGroups, sorted by title. Member counts
     * are never filled in. A contact without memberships gets an empty list and the second query
     * is skipped.
     */
    public final List<ContactGroup> getGroupsForContact(ContentResolver contentResolver, String contactId) {
        Object obj;

        /*
            Get group IDs from Data for this contact.
        */

        List<String> groupIds;
        Cursor cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE},
                null
        );

        try {
            if (cursor != null) {
                Iterable<String> data1;
                if (!cursor.moveToFirst()) {
                    data1 = CollectionsKt.emptyList();
                } else {
                    List<String> data = CollectionsKt.createListBuilder();
                    do {
                        // Ids are read with an empty-string default, and empty ones are dropped
                        // below so no blank argument is bound.
                        data.add(ContactsCursorReader.INSTANCE.getString(cursor, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, ""));
                    } while (cursor.moveToNext());
                    data1 = CollectionsKt.build(data);
                }

                List<String> destination = new ArrayList();
                for (Object element : data1) {
                    String it = (String) element;
                    if (it.length() > 0) {
                        destination.add(it);
                    }
                }

                groupIds = destination;
            } else {
                groupIds = null;
            }
        } finally {
            CloseableKt.closeFinally(cursor, null);
        }

        if (groupIds == null) {
            groupIds = CollectionsKt.emptyList();
        }

        // Returning here also keeps the IN clause below from being empty.
        if (groupIds.isEmpty()) {
            return CollectionsKt.emptyList();
        }

        /*
            Get group details for those IDs (excluding system groups).
        */

        final String inClause = CollectionsKt.joinToString(
                groupIds,
                ",",
                "", "", -1, "...",
                ContactGroupManager::groupIdPlaceholder
        );

        // The IN list has one placeholder per group id, and those ids are the only selection
        // arguments. For example, ids 3 and 5 give IN (?,?) bound to 3 and 5. A group that fails
        // the visibility filters is left out of the result.
        final String selection = ContactsContract.Groups._ID + " IN (" + inClause + ") AND "
                + ContactsContract.Groups.AUTO_ADD + " = 0 AND "
                + ContactsContract.Groups.FAVORITES + " = 0 AND "
                + ContactsContract.Groups.DELETED + " = 0 AND "
                + ContactsContract.Groups.GROUP_VISIBLE + " = 1";

        Cursor cursor2 = null;
        try {
            cursor2 = contentResolver.query(
                    ContactsContract.Groups.CONTENT_URI,
                    new String[]{
                            ContactsContract.Groups._ID,
                            ContactsContract.Groups.TITLE,
                            ContactsContract.Groups.ACCOUNT_TYPE,
                            ContactsContract.Groups.ACCOUNT_NAME
                    },
                    selection,
                    groupIds.toArray(new String[0]),
                    ContactsContract.Groups.TITLE
            );

            if (cursor2 == null || !cursor2.moveToFirst()) {
                obj = null;
            } else {
                List<ContactGroup> data = CollectionsKt.createListBuilder();
                do {
                    ContactsCursorReader cursorReader1 = ContactsCursorReader.INSTANCE;
                    String id = cursorReader1.getString(cursor2, ContactsContract.Groups._ID, "");
                    String title = ContactsCursorReader.INSTANCE.getString(cursor2, ContactsContract.Groups.TITLE, "");

                    ContactsCursorReader cursorReader2 = ContactsCursorReader.INSTANCE;
                    String accountType = cursorReader2.getNullableString(cursor2, ContactsContract.Groups.ACCOUNT_TYPE);

                    ContactsCursorReader cursorReader3 = ContactsCursorReader.INSTANCE;
                    String accountName = cursorReader3.getNullableString(cursor2, ContactsContract.Groups.ACCOUNT_NAME);

                    final AccountFilter account;
                    if (accountType != null && accountName != null) {
                        account = new AccountFilter(accountType, accountName);
                    } else {
                        account = null;
                    }
                    // The member count is null because this lookup never counts members.
                    data.add(new ContactGroup(id, title, account, null));
                } while (cursor2.moveToNext());
                obj = CollectionsKt.build(data);
            }
        } finally {
            CloseableKt.closeFinally(cursor2, null);
        }

        if (obj == null) {
            return CollectionsKt.emptyList();
        }

        return (List<ContactGroup>) obj;
    }

    /**
     * Deletes, in one statement, the membership rows that link the group to the given contacts;
     * contacts not in the group are unaffected. Arguments follow placeholder order: the mime type,
     * the group id, then one per contact id. For example, contacts 4 and 8 give IN (?,?) with
     * arguments mime type, groupId, 4, 8.
     */
    public final void removeContactsFromGroup(ContentResolver contentResolver, final String groupId, List<String> contactIds) {
        final String inClause = CollectionsKt.joinToString(contactIds, ",", "", "", -1, "...", ContactGroupManager::contactIdPlaceholder);
        contentResolver.delete(
                ContactsContract.Data.CONTENT_URI,
                ContactsContract.Data.MIMETYPE + " = ? AND "
                        + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ? AND "
                        + ContactsContract.Data.CONTACT_ID + " IN (" + inClause + ")",
                ArraysKt.plus(
                        new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId},
                        contactIds.toArray(new String[0])
                )
        );
    }

    // Bind placeholder for each group id in an IN clause.
    public static CharSequence groupIdPlaceholder(final String groupId) {
        return "?";
    }

    // Bind placeholder for each contact id in an IN clause.
    public static CharSequence contactIdPlaceholder(final String contactId) {
        return "?";
    }
}
