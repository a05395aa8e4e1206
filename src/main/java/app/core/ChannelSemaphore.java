/*
 * Passes both constructor counts straight to its superclass and marks the result as a
 * PermitSemaphore.
 */
package app.core;

public final class ChannelSemaphore extends kotlinx.coroutines.sync.b implements PermitSemaphore {

    public ChannelSemaphore(int permits, int acquiredPermits) {
        super(permits, acquiredPermits);
    }
}
