/*
 * Holds a list of contact id strings and bases equality, hashing and its text form on that one
 * list, so two results with equal lists compare equal.
 */
package app.contacts.query;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FilterResult {
    public final List<String> contactIds;

    public FilterResult(List<String> contactIds) {
        this.contactIds = contactIds;
    }

    public final List<String> getContactIds() {
        return contactIds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FilterResult)) return false;
        FilterResult that = (FilterResult) other;
        if (!Intrinsics.areEqual(this.contactIds, that.contactIds)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, which agrees with equals, since areEqual treats two null lists
        // as equal.
        return this.contactIds == null ? 0 : this.contactIds.hashCode();
    }

    @Override
    public String toString() {
        return "FilterResult(contactIds=" + this.contactIds + ")";
    }
}
