/*
 * Maps the relation type names used in contact maps to Android's ContactsContract relation types
 * and back. It delegates to one TypeTable built once when the class loads. A name outside the
 * table gives the custom relation type and keeps the given label.
 */
package types;

import android.provider.ContactsContract.CommonDataKinds.Relation;

import java.util.Map;

import kotlin.Pair;

/**
 * The relation type names of a contact map and their ContactsContract types.
 */
public final class RelationTypes {
    public static final RelationTypes INSTANCE = new RelationTypes();

    /**
     * Map.ofEntries throws at class load on a duplicate name. Relation.TYPE_CUSTOM is not a value
     * here, so typeName gives null for it and for any number not listed.
     */
    private static final TypeTable TYPES = new TypeTable(Relation.TYPE_CUSTOM, Map.ofEntries(
            Map.entry("assistant", Relation.TYPE_ASSISTANT),
            Map.entry("brother", Relation.TYPE_BROTHER),
            Map.entry("child", Relation.TYPE_CHILD),
            Map.entry("domesticPartner", Relation.TYPE_DOMESTIC_PARTNER),
            Map.entry("father", Relation.TYPE_FATHER),
            Map.entry("friend", Relation.TYPE_FRIEND),
            Map.entry("manager", Relation.TYPE_MANAGER),
            Map.entry("mother", Relation.TYPE_MOTHER),
            Map.entry("parent", Relation.TYPE_PARENT),
            Map.entry("partner", Relation.TYPE_PARTNER),
            Map.entry("referredBy", Relation.TYPE_REFERRED_BY),
            Map.entry("relative", Relation.TYPE_RELATIVE),
            Map.entry("sister", Relation.TYPE_SISTER),
            Map.entry("spouse", Relation.TYPE_SPOUSE)));

    private RelationTypes() {
    }

    /** See TypeTable.toTypeAndLabel. */
    public final Pair<Integer, String> toTypeAndLabel(String value, String label) {
        // For example, "spouse" gives (TYPE_SPOUSE, "") and ignores the label, while "custom" or
        // null gives the custom type with the label, or "" for a null label.
        return TYPES.toTypeAndLabel(value, label);
    }

    /** The name of a type read back, or null for a custom one. */
    public final String typeName(int type) {
        return TYPES.typeName(type);
    }
}
