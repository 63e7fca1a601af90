// Stand-in for the Flutter host's method channel (the host cannot be had here): its reply interface.
package J4;

public final class j_2 {
    private j_2() {
    }

    /** The reply to one method call. */
    public interface d_2 {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
