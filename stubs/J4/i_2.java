// Stand-in for the Flutter host's method call (the host cannot be had here): a method name and its arguments.
package J4;

import java.util.Map;

public final class i_2 {
    public final String method;
    public final Object arguments;

    public i_2(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when the arguments are not a map or lack it. */
    public Object a(String key) {
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
    }
}
