// Stand-in for a shrunk Kotlin name: Function1.
package F5;

import kotlin.jvm.functions.Function1;

public interface l_2<P, R> extends Function1<P, R> {
}
