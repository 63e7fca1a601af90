package types;

import android.provider.ContactsContract.CommonDataKinds.Website;

import java.util.Map;

import kotlin.Pair;

/**
 * The website type names of a contact map and their ContactsContract types.
 */
public final class WebsiteTypes {
    public static final WebsiteTypes INSTANCE = new WebsiteTypes();

    private static final Map<String, Integer> TYPES = Map.ofEntries(
            Map.entry("homepage", Website.TYPE_HOMEPAGE),
            Map.entry("blog", Website.TYPE_BLOG),
            Map.entry("profile", Website.TYPE_PROFILE),
            Map.entry("home", Website.TYPE_HOME),
            Map.entry("work", Website.TYPE_WORK),
            Map.entry("ftp", Website.TYPE_FTP),
            Map.entry("other", Website.TYPE_OTHER));

    private WebsiteTypes() {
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
        return new Pair<>(Website.TYPE_CUSTOM, label != null ? label : "");
    }
}
