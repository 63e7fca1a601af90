// Stand-in for a shrunk Kotlin name: trim, handed on to kotlin-stdlib.
package O5;

import kotlin.text.StringsKt;

public final class t_2 {
    private t_2() {
    }

    public static CharSequence m0(CharSequence text) {
        return StringsKt.trim(text);
    }
}
