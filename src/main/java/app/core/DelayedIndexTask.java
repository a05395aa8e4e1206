/*
 * Holds an index and a timestamp so that a later run forwards both to the owner dispatcher's
 * listener through onEvent.
 */
package app.core;

public final class DelayedIndexTask implements Runnable {
    public final EventDispatcher owner;
    public final int index;
    public final long timestamp;

    public DelayedIndexTask(EventDispatcher owner, int index, long timestamp) {
        this.owner = owner;
        this.index = index;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        long time = this.timestamp;
        owner.listener.onEvent(this.index, time);
    }
}
