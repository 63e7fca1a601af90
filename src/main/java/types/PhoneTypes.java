package types;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Map;

import kotlin.Pair;

/**
 * The phone type names of a contact map and their ContactsContract types.
 */
public final class PhoneTypes {
    public static final PhoneTypes INSTANCE = new PhoneTypes();

    private static final Map<String, Integer> TYPES = Map.ofEntries(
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
            Map.entry("mms", Phone.TYPE_MMS));

    private PhoneTypes() {
    }

    /**
     * A known name gives its type and an empty label. Any other name, "custom" or null among them,
     * gives TYPE_CUSTOM and keeps the label ("" for null).
     */
    public final Pair<Integer, String> toTypeAndLabel(String value, String label) {
        Integer type = value != null ? TYPES.get(value) : null;
        if (type != null) {
            return new Pair<>(type, "");
        }
        return new Pair<>(Phone.TYPE_CUSTOM, label != null ? label : "");
    }
}
