// Stand-in for a shrunk Kotlin name: removeAll(predicate), handed on to kotlin-stdlib.
package t5;

import java.util.List;

import F5.l_2;

import kotlin.collections.CollectionsKt;

public final class u_2 {
    private u_2() {
    }

    public static boolean x(List list, l_2 predicate) {
        return CollectionsKt.removeAll(list, predicate);
    }
}
