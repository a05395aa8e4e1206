/*
 * Thread whose run behaviour depends on which constructor built it. A name-only thread loops on
 * the shared timeout queue and fires each expired timeout. A thread built with a group drops to
 * the lowest priority and sleeps on its own monitor until it is interrupted.
 */
package app.core;

import java.util.concurrent.locks.Lock;

public final class PoolWorkerThread extends Thread {
    /**
     * 0 from the name-only constructor and 1 from the group constructor; only 0 has its own case.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                while (true) {
                    try {
                        while (true) {
                            final Lock lock = WatchdogTimeout.access$getLock$cp();
                            lock.lock();
                            final WatchdogTimeout timeout;
                            try {
                                timeout = TimeoutQueue.awaitTimeout();
                                // Getting the idle sentinel back clears it and ends the thread
                                // while the lock is still held; the finally block then releases
                                // it.
                                if (timeout == WatchdogTimeout.access$getIdleSentinel$cp()) {
                                    WatchdogTimeout.access$setIdleSentinel$cp(null);
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            // timedOut runs after the lock is released, so the callback never runs
                            // while the queue lock is held. A null result just loops again.
                            if (timeout != null) {
                                timeout.timedOut();
                            }
                        }
                    } catch (InterruptedException ex) {
                    }
                }
            }
            default: {
                // 19 is Android's lowest thread priority.
                android.os.Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        while (true) {
                            // Only an interrupt breaks this loop, after which the thread returns.
                            wait();
                        }
                    } catch (InterruptedException ex2) {
                    }
                }
                return;
            }
        }
    }

    public PoolWorkerThread(String name) {
        super(name);
        this.mode = 0;
    }

    public PoolWorkerThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 1;
    }
}
