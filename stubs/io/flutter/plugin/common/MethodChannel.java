// Stand-in for the Flutter host's method channel (the host cannot be had here): its reply interface.
package io.flutter.plugin.common;

public final class MethodChannel {
    private MethodChannel() {
    }

    /** The reply to one method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
