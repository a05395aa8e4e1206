/*
 * An immutable command that holds one required source transport and two integration sessions. The
 * class is built for value equality: equals, hashCode and toString all use the same three fields.
 * The incoming and outgoing getters return IntegrationSession values through the SignalTransport
 * type, so IntegrationSession must be assignable to it. Only sourceSession is checked for null
 * when the command is built.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectInterpreter extends InterpreterCommand {
    public final com.lorvotix.seltarix.rtc.integration.IntegrationSession incomingSession;
    public final com.lorvotix.seltarix.rtc.integration.IntegrationSession outgoingSession;
    public final SignalTransport sourceSession;

    public ConnectInterpreter(SignalTransport sourceSession, com.lorvotix.seltarix.rtc.integration.IntegrationSession incomingSession, com.lorvotix.seltarix.rtc.integration.IntegrationSession outgoingSession) {
        Intrinsics.checkNotNullParameter(sourceSession, "sourceSession");
        this.sourceSession = sourceSession;
        this.incomingSession = incomingSession;
        this.outgoingSession = outgoingSession;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectInterpreter)) {
            return false;
        }
        ConnectInterpreter connectInterpreter = (ConnectInterpreter) other;
        // Two commands are equal when all three fields are equal. The source is compared with the
        // null-tolerant areEqual, and the two sessions with their own equals.
        return Intrinsics.areEqual(this.sourceSession, connectInterpreter.sourceSession) && this.incomingSession.equals(connectInterpreter.incomingSession) && this.outgoingSession.equals(connectInterpreter.outgoingSession);
    }

    public final SignalTransport getIncomingSession() {
        return this.incomingSession;
    }

    public final SignalTransport getOutgoingSession() {
        return this.outgoingSession;
    }

    public final SignalTransport getSourceSession() {
        return this.sourceSession;
    }

    @Override
    public final int hashCode() {
        // The hashes are combined with the usual multiplier of 31. For example, field hashes 1, 2
        // and 3 give (1*31+2)*31+3 = 1026.
        return this.outgoingSession.hashCode() + ((this.incomingSession.hashCode() + (this.sourceSession.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ConnectInterpreter(sourceSession=" + this.sourceSession + ", incomingSession=" + this.incomingSession + ", outgoingSession=" + this.outgoingSession + ")";
    }
}
