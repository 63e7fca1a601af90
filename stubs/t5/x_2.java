// Stand-in for a shrunk Kotlin name: collection helpers, handed on to kotlin-stdlib.
package t5;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import F5.l_2;

import kotlin.collections.CollectionsKt;

import s5.h_2;

public final class x_2 {
    private x_2() {
    }

    /**
     * joinToString; bits of mask (1 separator, 2 prefix, 4 postfix, 8 limit, 16 truncated,
     * 32 transform) take the default for that argument.
     */
    public static String N(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, l_2 transform, int mask, Object marker) {
        return CollectionsKt.joinToString(iterable,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    public static List D(Iterable iterable) {
        return CollectionsKt.filterNotNull(iterable);
    }

    public static Set c0(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static List e0(Iterable first, Iterable second) {
        List<h_2> pairs = new ArrayList<>();
        for (kotlin.Pair<Object, Object> pair : (List<kotlin.Pair<Object, Object>>) CollectionsKt.zip(first, second)) {
            pairs.add(new h_2(pair.getFirst(), pair.getSecond()));
        }
        return pairs;
    }

    public static Object I(List list) {
        return CollectionsKt.firstOrNull(list);
    }
}
