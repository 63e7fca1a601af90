// Stand-in for a shrunk Kotlin name: the list builder, handed on to kotlin-stdlib.
package t5;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class o_2 {
    private o_2() {
    }

    public static List c() {
        return CollectionsKt.createListBuilder();
    }

    public static List a(List builder) {
        return CollectionsKt.build(builder);
    }

    public static List d(Object element) {
        return CollectionsKt.listOf(element);
    }
}
