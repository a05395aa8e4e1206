/*
 * Queue of Runnables that drain runs in FIFO order, with a flag that stops nested draining.
 */
package app.core;

import java.util.ArrayDeque;

public final class RunnableQueue {
    public final ArrayDeque tasks = new ArrayDeque();
    public boolean paused;
    public boolean draining;
    public boolean enabled = true;

    public final void drain() {
        ArrayDeque arrayDeque = this.tasks;
        // A drain started from inside a running task returns at once; the outer loop picks up
        // anything that task added.
        if (this.draining) {
            return;
        }
        try {
            this.draining = true;
            // Tasks run only while paused is set or enabled is cleared.
            while (!arrayDeque.isEmpty() && (this.paused || !this.enabled)) {
                Runnable runnable = (Runnable) arrayDeque.poll();
                if (runnable != null) {
                    runnable.run();
                }
            }
        } finally {
            // Reset in finally so a task that throws does not block later drains. That task was
            // already polled off the queue.
            this.draining = false;
        }
    }
}
