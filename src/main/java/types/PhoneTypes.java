/*
 * Maps the phone type names used in contact maps to Android's ContactsContract phone types and
 * back. Both directions go through one TypeTable, which is built once when the class loads and is
 * shared by all callers. A name missing from the table falls to the custom phone type and keeps
 * the caller's label. Reading back the custom type gives null.
 */
package types;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Map;

import kotlin.Pair;

/**
 * The phone type names of a contact map and their ContactsContract types.
 */
public final class PhoneTypes {
    public static final PhoneTypes INSTANCE = new PhoneTypes();

    /**
     * Phone.TYPE_CUSTOM is not among these values, so typeName returns null for it. A name such as
     * "boat" with label "Boat" gives (TYPE_CUSTOM, "Boat"), while "work" gives (TYPE_WORK, "") and
     * drops any label passed in.
     */
    private static final TypeTable TYPES = new TypeTable(Phone.TYPE_CUSTOM, Map.ofEntries(
            Map.entry("home", Phone.TYPE_HOME),
            Map.entry("mobile", Phone.TYPE_MOBILE),
            Map.entry("work", Phone.TYPE_WORK),
            Map.entry("faxWork", Phone.TYPE_FAX_WORK),
            Map.entry("faxHome", Phone.TYPE_FAX_HOME),
            Map.entry("pager", Phone.TYPE_PAGER),
            Map.entry("other", Phone.TYPE_OTHER),
            Map.entry("callback", Phone.TYPE_CALLBACK),
            Map.entry("car", Phone.TYPE_CAR),
            Map.entry("companyMain", Phone.TYPE_COMPANY_MAIN),
            Map.entry("isdn", Phone.TYPE_ISDN),
            Map.entry("main", Phone.TYPE_MAIN),
            Map.entry("otherFax", Phone.TYPE_OTHER_FAX),
            Map.entry("radio", Phone.TYPE_RADIO),
            Map.entry("telex", Phone.TYPE_TELEX),
            Map.entry("ttyTdd", Phone.TYPE_TTY_TDD),
            Map.entry("workMobile", Phone.TYPE_WORK_MOBILE),
            Map.entry("workPager", Phone.TYPE_WORK_PAGER),
            Map.entry("assistant", Phone.TYPE_ASSISTANT),
            Map.entry("mms", Phone.TYPE_MMS)));

    private PhoneTypes() {
    }

    /** See TypeTable.toTypeAndLabel. */
    public final Pair<Integer, String> toTypeAndLabel(String value, String label) {
        // Delegates to the shared static table. The singleton holds no state of its own, so calls
        // from any caller see the same mapping.
        return TYPES.toTypeAndLabel(value, label);
    }

    /** The name of a type read back, or null for a custom one. */
    public final String typeName(int type) {
        return TYPES.typeName(type);
    }
}
