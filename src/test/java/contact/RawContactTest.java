package contact;

import static org.junit.Assert.*;

import account.AccountFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.ContactGroup;

import org.junit.Test;

public class RawContactTest {
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> entry(Map<String, Object> fields, String type) {
        fields.put("id", "31");
        fields.put("source", map("id", "4"));
        if (type != null) {
            fields.put("type", map("value", type, "label", "custom".equals(type) ? "Boat" : ""));
        }
        return fields;
    }

    @Test
    public void theContactMapComesBackTheSame() {
        Map<String, Object> contact = map("id", "7", "displayName", "Ann Lee", "lookupKey", "0r7",
                "name", map("prefix", "Dr", "givenName", "Ann", "middleName", null, "familyName", "Lee", "suffix", null,
                        "phoneticGivenName", null, "phoneticMiddleName", null, "phoneticFamilyName", null, "nickname", "Annie",
                        "source", map("id", "4")),
                "phones", List.of(entry(map("number", "555 1234", "normalizedNumber", "+15551234"), "custom")),
                "emails", List.of(entry(map("address", "ann@example.com"), "work")),
                "addresses", List.of(entry(map("formattedAddress", null, "street", "1 Main St", "poBox", null,
                        "neighborhood", null, "city", "Springfield", "region", null, "postcode", "12345", "country", null), "home")),
                "organizations", List.of(entry(map("company", "Acme", "title", "CEO", "department", null,
                        "jobDescription", null, "symbol", null, "phoneticName", null, "officeLocation", null), null)),
                "websites", List.of(entry(map("url", "https://example.com"), "blog")),
                "socialMedia", List.of(entry(map("username", "ann"), "skype")),
                "events", List.of(entry(map("year", null, "month", 3, "day", 7), "birthday")),
                "relations", List.of(entry(map("name", "Bob"), "brother")),
                "notes", List.of(entry(map("text", "hi"), null)),
                "photo", map("thumbnail", new byte[]{1}, "fullSize", new byte[]{2, 3}),
                "options", map("favorite", true, "ringtone", "content://media/1", "sendToVoicemail", false));

        assertEquals(contact, RawContact.Companion.fromMap(contact).toMap());
    }

    @Test
    public void leftOutPartsReadAsEmptyListsAndNulls() {
        Map<String, Object> picked = new RawContact("7", null, null, null, null, null, null, null, null, null, null, null, null, null, null, 32766, null).toMap();
        assertEquals(RawContact.Companion.fromMap(map("id", "7")).toMap(), picked);
        assertEquals(List.of(), picked.get("phones"));
        assertNull(picked.get("name"));

        assertNull(AccountFilter.Companion.fromMap(null));
        AccountFilter account = AccountFilter.Companion.fromMap(map("type", "com.google", "name", "ann@example.com"));
        assertEquals(map("id", "3", "title", "Friends", "account", map("type", "com.google", "name", "ann@example.com"), "memberCount", 2),
                new ContactGroup("3", "Friends", account, 2).toMap());
    }
}
