package types;

import android.provider.ContactsContract.CommonDataKinds.Website;

import java.util.Map;

import kotlin.Pair;

/**
 * The website type names of a contact map and their ContactsContract types.
 */
public final class WebsiteTypes {
    public static final WebsiteTypes INSTANCE = new WebsiteTypes();

    private static final TypeTable TYPES = new TypeTable(Website.TYPE_CUSTOM, Map.ofEntries(
            Map.entry("homepage", Website.TYPE_HOMEPAGE),
            Map.entry("blog", Website.TYPE_BLOG),
            Map.entry("profile", Website.TYPE_PROFILE),
            Map.entry("home", Website.TYPE_HOME),
            Map.entry("work", Website.TYPE_WORK),
            Map.entry("ftp", Website.TYPE_FTP),
            Map.entry("other", Website.TYPE_OTHER)));

    private WebsiteTypes() {
    }

    /** See TypeTable.toTypeAndLabel. */
    public final Pair<Integer, String> toTypeAndLabel(String value, String label) {
        return TYPES.toTypeAndLabel(value, label);
    }

    /** The name of a type read back, or null for a custom one. */
    public final String typeName(int type) {
        return TYPES.typeName(type);
    }
}
