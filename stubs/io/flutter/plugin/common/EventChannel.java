// Stand-in for the Flutter host's event channel (the host cannot be had here): the sink events go to.
package io.flutter.plugin.common;

public final class EventChannel {
    private EventChannel() {
    }

    public interface EventSink {
        void success(Object event);
    }
}
