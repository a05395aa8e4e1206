/*
 * Immutable value for a reconnect: a required source transport plus optional incoming and outgoing
 * transports, with getters, equality, hash and text over all three.
 */
package app.core;

public final class ReconnectSessionState extends ReconnectInterpreterBase {
    public final SignalTransport sourceSession;
    public final SignalTransport incomingSession;
    public final SignalTransport outgoingSession;

    public ReconnectSessionState(SignalTransport sourceSession, SignalTransport incomingSession, SignalTransport outgoingSession) {
        super();
        // Only the source is checked non-null; incoming and outgoing may be null, which hashCode
        // maps to 0 and toString prints as null.
        Checks.checkParameter(sourceSession, "sourceSession");
        this.sourceSession = sourceSession;
        this.incomingSession = incomingSession;
        this.outgoingSession = outgoingSession;
    }

    public final SignalTransport getSourceSession() {
        return sourceSession;
    }

    public final SignalTransport getIncomingSession() {
        return incomingSession;
    }

    public final SignalTransport getOutgoingSession() {
        return outgoingSession;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReconnectSessionState)) {
            return false;
        }
        ReconnectSessionState reconnectSessionState = (ReconnectSessionState) obj;
        return Checks.isEqual(this.sourceSession, reconnectSessionState.sourceSession) && Checks.isEqual(this.incomingSession, reconnectSessionState.incomingSession) && Checks.isEqual(this.outgoingSession, reconnectSessionState.outgoingSession);
    }

    public final int hashCode() {
        // Computes (source * 31 + incoming) * 31 + outgoing with null as 0; source 1, incoming
        // null and outgoing 2 give (31 + 0) * 31 + 2 = 963.
        return (this.outgoingSession == null ? 0 : this.outgoingSession.hashCode()) + (((this.incomingSession == null ? 0 : this.incomingSession.hashCode()) + (this.sourceSession.hashCode() * 31)) * 31);
    }

    public final String toString() {
        // The text is labeled ReconnectInterpreter rather than with this class's name.
        return "ReconnectInterpreter(sourceSession=" + this.sourceSession + ", incomingSession=" + this.incomingSession + ", outgoingSession=" + this.outgoingSession + ")";
    }
}
