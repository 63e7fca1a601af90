/*
 * Builds query selection strings with one "?" per value, paired with the argument array that fills
 * them, for queries made through a ContentResolver. buildInClause makes a single IN clause, while
 * buildContactSelection joins up to three clauses (contact, mimetype, raw contact) with AND.
 * Arguments are appended in the same order as their clauses, so placeholders and values stay
 * aligned.
 */
package app.contacts.query;

import kotlin.jvm.internal.Intrinsics;

import account.AccountFilter;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SelectionBuilder {

    public static final SelectionBuilder INSTANCE = new SelectionBuilder();

    /**
     * When bit value 2 is set in the mask, the omitted field is replaced by "_id" before
     * delegating.
     */
    public static /* synthetic */ QuerySelection buildInClause$default(
            SelectionBuilder selectionBuilder,
            List list,
            String string,
            int i,
            Object object) {
        if ((i & 2) != 0) {
            string = "_id";
        }
        return selectionBuilder.buildInClause(list, string);
    }

    public final QuerySelection buildInClause(
            List<String> values,
            String field) {
        Intrinsics.checkNotNullParameter(field, "field");
        // A null or empty list gives a selection whose two parts are both null, so no filter is
        // applied instead of producing an invalid "IN ()".
        if (values == null || values.isEmpty()) {
            return new QuerySelection(null, null);
        }
        // A limit of -1 means no truncation. For example, ["7","9"] with "_id" gives "_id IN
        // (?,?)" with args ["7","9"].
        String placeholders = CollectionsKt.joinToString(values, ",", "", "", -1, "...", SelectionBuilder::valuePlaceholder);
        return new QuerySelection(field + " IN (" + placeholders + ")", (String[]) values.toArray(new String[0]));
    }

    public static final CharSequence valuePlaceholder(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return "?";
    }

    public final QuerySelection buildContactSelection(
            String contactId,
            List<String> contactIds,
            List<Long> rawContactIds,
            AccountFilter accountFilter,
            Set<String> mimetypes,
            ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");

        List<String> selectionClauses = new ArrayList();
        List<String> selectionArgs = new ArrayList();

        // A single contactId takes precedence, and contactIds is then ignored entirely.
        if (contactId != null) {
            selectionClauses.add("contact_id = ?");
            selectionArgs.add(contactId);
        } else if (contactIds != null && !contactIds.isEmpty()) {
            String placeholders = CollectionsKt.joinToString(contactIds, ",", "", "", -1, "...", SelectionBuilder::contactIdPlaceholder);
            selectionClauses.add("contact_id IN (" + placeholders + ")");
            selectionArgs.addAll(contactIds);
        }

        if (mimetypes != null && !mimetypes.isEmpty()) {
            String placeholders = CollectionsKt.joinToString(mimetypes, ",", "", "", -1, "...", SelectionBuilder::mimetypePlaceholder);
            selectionClauses.add("mimetype IN (" + placeholders + ")");
            selectionArgs.addAll(mimetypes);
        }

        // Explicit rawContactIds win. The account filter is used to resolve raw ids only when none
        // are given and a contact id or a non-empty id list exists.
        List<Long> resolvedRawIds = null;
        if (rawContactIds != null) {
            resolvedRawIds = rawContactIds;
        } else if (accountFilter != null) {
            if (contactId != null) {
                resolvedRawIds = ContactAccountResolver.INSTANCE.queryRawContactId(contentResolver, contactId, accountFilter);
            } else if (contactIds != null && !contactIds.isEmpty()) {
                resolvedRawIds = ContactAccountResolver.INSTANCE.rawContactIdsForContacts(contentResolver, accountFilter, contactIds);
            }
        }

        // An empty resolved list adds no raw_contact_id clause, so the query is not narrowed by
        // raw contact.
        if (resolvedRawIds != null && !resolvedRawIds.isEmpty()) {
            String placeholders = CollectionsKt.joinToString(resolvedRawIds, ",", "", "", -1, "...", SelectionBuilder::rawContactIdPlaceholder);
            selectionClauses.add("raw_contact_id IN (" + placeholders + ")");
            // Arguments must be strings, so each raw id becomes its decimal text; for example, 42L
            // becomes "42".
            Collection<String> rawIdArgs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resolvedRawIds, 10));
            for (Object rawId : resolvedRawIds) {
                rawIdArgs.add(String.valueOf(((Number) rawId).longValue()));
            }
            selectionArgs.addAll(rawIdArgs);
        }

        // For example, contactId "5" with mimetypes {"a"} gives "contact_id = ? AND mimetype IN
        // (?)" with args ["5","a"]. With no clauses the selection is an empty string, not null.
        String selection = CollectionsKt.joinToString(selectionClauses, " AND ", "", "", -1, "...", null);
        // The argument array is null rather than empty when nothing was added.
        String[] args = selectionArgs.isEmpty() ? null : (String[]) selectionArgs.toArray(new String[0]);
        return new QuerySelection(selection, args);
    }

    /**
     * Like the other placeholder functions, this ignores its value and yields one "?" per element.
     */
    public static final CharSequence contactIdPlaceholder(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return "?";
    }

    public static final CharSequence mimetypePlaceholder(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return "?";
    }

    public static final CharSequence rawContactIdPlaceholder(long it) {
        return "?";
    }
}
