/*
 * Creates shared singletons once, at class load: an instance, an event channel and a handler.
 */
package app.core;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final EventChannel channel = JsonDefaults.createChannel(7, null);
    public static final ChannelHandler handler = new ChannelHandler();
}
