/*
 * Stateless session event: every instance is equal to every other, all share the hash of false,
 * and each prints as isWaiting=false.
 */
package app.core;

public final class WaitingSignal implements SessionEvent {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitingSignal)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "WaitingSignal(isWaiting=false)";
    }
}
