/*
 * Value event carrying one target SignalTransport; equality, hash code and string form all come
 * from that single field.
 */
package app.core;

public final class ChangeIncomingSession implements SessionEvent {
    public final SignalTransport toSession;

    public ChangeIncomingSession(SignalTransport signalTransport) {
        this.toSession = signalTransport;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final and the test is instanceof, so only another ChangeIncomingSession can
        // compare equal.
        if (!(obj instanceof ChangeIncomingSession)) {
            return false;
        }
        ChangeIncomingSession otherRoleEv = (ChangeIncomingSession) obj;
        if (!Checks.areEqual(toSession, otherRoleEv.toSession)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return toSession.hashCode();
    }

    @Override
    public final String toString() {
        return "ChangeIncomingSession(toSession=" + this.toSession + ")";
    }
}
