/*
 * Runnable that captures one stream state change and, when run, replays it through the
 * controller's applyStateChange. The call passes the stored source, target, timestamp and
 * reconnect flag, plus null as the final argument.
 */
package app.core;

public final class ScheduledStreamCall implements Runnable {
    public final StreamState source;
    public final StreamState target;
    public final long timestamp;
    public final boolean reconnect;
    public final StreamController streamer;

    public ScheduledStreamCall(StreamController streamer, StreamState source, StreamState target, long timestamp, boolean reconnect) {
        this.source = source;
        this.target = target;
        this.timestamp = timestamp;
        this.reconnect = reconnect;
        this.streamer = streamer;
    }

    @Override
    public final void run() {
        streamer.applyStateChange(source, target, timestamp, reconnect, null);
    }
}
