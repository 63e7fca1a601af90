// Stand-in for a shrunk Kotlin name: emptyList, handed on to kotlin-stdlib.
package t5;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class p_2 {
    private p_2() {
    }

    public static List i() {
        return CollectionsKt.emptyList();
    }
}
