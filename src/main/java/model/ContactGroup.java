package model;

import account.AccountFilter;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A contact group: its id, title, account (null when the group has none) and member count (null
 * when not asked for).
 */
public record ContactGroup(String id, String title, AccountFilter account, Integer memberCount) {
    /** The map a group reply carries. */
    public Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("id", id), TuplesKt.to("title", title),
                TuplesKt.to("account", account != null ? account.toMap() : null), TuplesKt.to("memberCount", memberCount));
    }
}
