/*
 * Each getter returns null, or the given default for booleans, when the argument is missing or has
 * another type, so callers never get a ClassCastException.
 */
package app.common;

import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/**
 * Typed reads of call arguments; a missing argument or one of another type reads as null.
 */
public final class CallArguments {
    private CallArguments() {
    }

    public static String getString(MethodCall call, String key) {
        Object value = call.argument(key);
        return value instanceof String ? (String) value : null;
    }

    public static boolean getBoolean(MethodCall call, String key, boolean defaultValue) {
        Object value = call.argument(key);
        // Only a real Boolean counts; 1 or "true" give the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static Integer getInt(MethodCall call, String key) {
        Object value = call.argument(key);
        // Any Number is truncated by intValue: 2.9 gives 2, and a long outside int range wraps.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public static Map getMap(MethodCall call, String key) {
        Object value = call.argument(key);
        return value instanceof Map ? (Map) value : null;
    }
}
