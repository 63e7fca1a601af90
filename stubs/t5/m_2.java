// Stand-in for a shrunk Kotlin name: asList, handed on to kotlin-stdlib.
package t5;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class m_2 {
    private m_2() {
    }

    public static List r(Object[] array) {
        return ArraysKt.asList(array);
    }
}
