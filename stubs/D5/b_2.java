// Stand-in for a shrunk Kotlin name: closeFinally, handed on to kotlin-stdlib.
package D5;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class b_2 {
    private b_2() {
    }

    public static void a(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
