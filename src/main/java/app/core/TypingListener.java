package app.core;

/**
 * Interface for receiving typing state change notifications.
 * Implementations should provide callbacks for when the user starts or stops typing.
 */
public interface TypingListener {
    /**
     * Called when the user has started typing
     */
    abstract void onStartTyping();

    /**
     * Called when the user has stopped typing
     */
    abstract void onStopTyping();
}
