// Stand-in for a shrunk Kotlin name: collectionSizeOrDefault, handed on to kotlin-stdlib.
package t5;

import kotlin.collections.CollectionsKt;

public final class q_2 {
    private q_2() {
    }

    public static int q(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
