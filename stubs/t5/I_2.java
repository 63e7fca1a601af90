// Stand-in for a shrunk Kotlin name: emptySet, handed on to kotlin-stdlib.
package t5;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class I_2 {
    private I_2() {
    }

    public static Set d() {
        return SetsKt.emptySet();
    }
}
