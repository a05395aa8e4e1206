/*
 * Base for an event loop: tasks go into a TaskDeque created on first enqueue, and processNextEvent
 * runs at most one of them from the front, returning whether it ran one. refCount tracks users and
 * can trigger shutdown when it drops to zero. Subclasses supply the thread, nextTime and shutdown.
 */
package app.core;

public abstract class EventLoop extends TaskDispatcher {
    public static final int INIT_MARKER;
    public long refCount;
    public boolean isUnconfined;
    public TaskDeque queue;

    static {
        INIT_MARKER = 0;
    }

    @Override
    public final TaskDispatcher limitedParallelism(int parallelism) {
        NavOptionsFactory.checkParallelism(1);
        return this;
    }

    public final void decrementUseCount(boolean unconfined) {
        // Unconfined uses count in units of 2^32 and other uses in units of 1, so both kinds share
        // one long, e.g. one use of each gives 4294967297.
        long delta = unconfined ? 4294967296L : 1L;
        long count = this.refCount - delta;
        this.refCount = count;
        // Shutdown happens only once isUnconfined has been set by a call to
        // incrementUseCount(false).
        if (count <= 0 && this.isUnconfined) {
            shutdown();
        }
    }

    public final void enqueue(QueuedTask task) {
        TaskDeque queue = this.queue;
        if (queue == null) {
            queue = new TaskDeque();
            this.queue = queue;
        }
        queue.addLast(task);
    }

    public abstract Thread getThread();

    public final void incrementUseCount(boolean unconfined) {
        this.refCount = (unconfined ? 4294967296L : 1L) + this.refCount;
        if (!unconfined) {
            this.isUnconfined = true;
        }
    }

    public abstract long nextTime();

    public final boolean processNextEvent() {
        TaskDeque queue = this.queue;
        if (queue != null) {
            QueuedTask task = (QueuedTask) (queue.isEmpty() ? null : queue.removeFirst());
            if (task != null) {
                task.run();
                return true;
            }
        }
        return false;
    }

    public void scheduleResumeAfterDelay(long timeMillis, DelayedTask delayedTask) {
        DefaultTaskExecutor.INSTANCE.schedule(timeMillis, delayedTask);
    }

    public abstract void shutdown();
}
