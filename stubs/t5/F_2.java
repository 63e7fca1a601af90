// Stand-in for a shrunk Kotlin name: emptyMap and toMap of pairs, handed on to kotlin-stdlib.
package t5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import s5.h_2;

public final class F_2 {
    private F_2() {
    }

    public static Map f() {
        return MapsKt.emptyMap();
    }

    public static Map n(Iterable pairs) {
        List<Pair<Object, Object>> kotlinPairs = new ArrayList<>();
        for (h_2 pair : (Iterable<h_2>) pairs) {
            kotlinPairs.add(new Pair<>(pair.a(), pair.b()));
        }
        return MapsKt.toMap(kotlinPairs);
    }
}
