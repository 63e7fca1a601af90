package app.common;

import java.util.Map;

import J4.i_2;

/**
 * Typed reads of call arguments; a missing argument or one of another type reads as null.
 */
public final class CallArguments {
    private CallArguments() {
    }

    public static String getString(i_2 call, String key) {
        Object value = call.a(key);
        return value instanceof String ? (String) value : null;
    }

    public static boolean getBoolean(i_2 call, String key, boolean defaultValue) {
        Object value = call.a(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static Integer getInt(i_2 call, String key) {
        Object value = call.a(key);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public static Map getMap(i_2 call, String key) {
        Object value = call.a(key);
        return value instanceof Map ? (Map) value : null;
    }
}
