package app.contacts.query;

import G5.m_2;

import account.AccountFilter;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import t5.q_2;
import t5.x_2;

/**
 * Builds SQL selection strings with one "?" per value, returning the matching argument arrays for
 * a ContentResolver query.
 */
public final class SelectionBuilder {

    public static final SelectionBuilder INSTANCE = new SelectionBuilder();

    public static /* synthetic */ QuerySelection buildInClause$default(
            SelectionBuilder selectionBuilder,
            List list,
            String string,
            int i,
            Object object) {
        // Bit 2 of the mask means no field was passed, so the clause falls back to "_id".
        if ((i & 2) != 0) {
            string = "_id";
        }
        return selectionBuilder.buildInClause(list, string);
    }

    public final QuerySelection buildInClause(
            List<String> values,
            String field) {
        m_2.e(field, "field");
        // A null or empty list gives a null selection and null args, since "IN ()" is not valid
        // SQL.
        if (values == null || values.isEmpty()) {
            return new QuerySelection(null, null);
        }
        String placeholders = x_2.N(values, ",", null, null, 0, null, it -> unknownValue((String) it), 30, null);
        return new QuerySelection(field + " IN (" + placeholders + ")", (String[]) values.toArray(new String[0]));
    }

    public static final CharSequence unknownValue(String it) {
        m_2.e(it, "it");
        return "?";
    }

    public final QuerySelection buildContactSelection(
            String contactId,
            List<String> contactIds,
            List<Long> rawContactIds,
            AccountFilter accountFilter,
            Set<String> mimetypes,
            ContentResolver contentResolver) {
        m_2.e(contentResolver, "contentResolver");

        // Arguments are appended in the same order as their clauses, so each "?" binds to the
        // right value; reordering the blocks below would misalign them.
        List<String> selectionClauses = new ArrayList();
        List<String> selectionArgs = new ArrayList();

        // A single contactId takes precedence; contactIds is then ignored here.
        if (contactId != null) {
            selectionClauses.add("contact_id = ?");
            selectionArgs.add(contactId);
        } else if (contactIds != null && !contactIds.isEmpty()) {
            String placeholders = x_2.N(contactIds, ",", null, null, 0, null, it -> unknownContactId((String) it), 30, null);
            selectionClauses.add("contact_id IN (" + placeholders + ")");
            selectionArgs.addAll(contactIds);
        }

        if (mimetypes != null && !mimetypes.isEmpty()) {
            String placeholders = x_2.N(mimetypes, ",", null, null, 0, null, it -> unknownMimetype((String) it), 30, null);
            selectionClauses.add("mimetype IN (" + placeholders + ")");
            selectionArgs.addAll(mimetypes);
        }

        List<Long> resolvedRawIds = null;
        // Explicit rawContactIds win over accountFilter, and an account filter adds nothing unless
        // contact ids were given.
        if (rawContactIds != null) {
            resolvedRawIds = rawContactIds;
        } else if (accountFilter != null) {
            if (contactId != null) {
                resolvedRawIds = ContactAccountResolver.INSTANCE.queryRawContactId(contentResolver, contactId, accountFilter);
            } else if (contactIds != null && !contactIds.isEmpty()) {
                resolvedRawIds = ContactAccountResolver.INSTANCE.rawContactIdsForContacts(contentResolver, accountFilter, contactIds);
            }
        }

        // An empty result adds no raw_contact_id clause.
        if (resolvedRawIds != null && !resolvedRawIds.isEmpty()) {
            String placeholders = x_2.N(resolvedRawIds, ",", null, null, 0, null, it -> unknownRawContactId(((Long) it).longValue()), 30, null);
            selectionClauses.add("raw_contact_id IN (" + placeholders + ")");
            Collection<String> rawIdArgs = new ArrayList<>(q_2.q(resolvedRawIds, 10));
            for (Object rawId : resolvedRawIds) {
                // Raw ids are bound as decimal strings, e.g. 42L becomes "42".
                rawIdArgs.add(String.valueOf(((Number) rawId).longValue()));
            }
            selectionArgs.addAll(rawIdArgs);
        }

        String selection = x_2.N(selectionClauses, " AND ", null, null, 0, null, null, 62, null);
        // No arguments gives a null array rather than an empty one.
        String[] args = selectionArgs.isEmpty() ? null : (String[]) selectionArgs.toArray(new String[0]);
        return new QuerySelection(selection, args);
    }

    public static final CharSequence unknownContactId(String it) {
        m_2.e(it, "it");
        return "?";
    }

    public static final CharSequence unknownMimetype(String it) {
        m_2.e(it, "it");
        return "?";
    }

    public static final CharSequence unknownRawContactId(long it) {
        return "?";
    }
}
