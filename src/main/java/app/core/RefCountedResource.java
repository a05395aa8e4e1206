/*
 * Base for a closable resource that hands out reference-counted sections. openSection raises
 * refCount under the lock and close marks the resource closed. onLastRelease runs from close only
 * when no sections are counted at that moment. Subclasses supply onLastRelease, computeSize and
 * readAt.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RefCountedResource implements Closeable {
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Guarded by lock and raised once for each section opened.
     */
    public int refCount;
    public boolean closed;

    public abstract void onLastRelease();
    public abstract long computeSize() throws IOException;
    public abstract int readAt(long position, byte[] buffer, int offset, int length);

    @Override
    public final void close() {
        ReentrantLock lock = this.lock;
        lock.lock();
        boolean release;
        try {
            // A repeated close returns early, so close can invoke onLastRelease at most once.
            if (this.closed) {
                lock.unlock();
                return;
            }
            this.closed = true;

            release = this.refCount == 0;
        } catch (Throwable e) {
            lock.unlock();
            throw e;
        }

        lock.unlock();

        // the last release happens outside the lock
        if (release) {
            this.onLastRelease();
        }
    }

    public final RefCountedSection openSection(long offset) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Opening after close throws, so refCount never grows once the resource is closed.
            if (this.closed) throw new IllegalStateException("closed");

            ++this.refCount;
        } finally {
            lock.unlock();
        }

        return new RefCountedSection(this, offset);
    }

    public final long size() throws IOException {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (this.closed) throw new IllegalStateException("closed");
        } finally {
            lock.unlock();
        }
        // Only the closed check holds the lock; computeSize itself runs unlocked.
        return this.computeSize();
    }
}
