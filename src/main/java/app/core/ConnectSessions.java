/*
 * Immutable session event pairing an incoming and an outgoing session, each with an id and a
 * token. The constructor rejects any null string, equals compares all four fields, and hashCode
 * chains the same four fields, so equal events hash alike. The text form begins with Connect(
 * rather than the class name and lists every field, tokens included.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectSessions implements SessionEvent {
    public final String incomingSessionId;
    public final String incomingSessionToken;
    public final String outgoingSessionId;
    public final String outgoingSessionToken;

    public ConnectSessions(String incomingSessionId, String incomingSessionToken, String outgoingSessionId,
            String outgoingSessionToken) {
        Intrinsics.checkNotNullParameter(incomingSessionId, "incomingSessionId");
        Intrinsics.checkNotNullParameter(incomingSessionToken, "incomingSessionToken");
        Intrinsics.checkNotNullParameter(outgoingSessionId, "outgoingSessionId");
        Intrinsics.checkNotNullParameter(outgoingSessionToken, "outgoingSessionToken");
        this.incomingSessionId = incomingSessionId;
        this.incomingSessionToken = incomingSessionToken;
        this.outgoingSessionId = outgoingSessionId;
        this.outgoingSessionToken = outgoingSessionToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectSessions)) {
            return false;
        }
        ConnectSessions connectSessions = (ConnectSessions) obj;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.incomingSessionId, connectSessions.incomingSessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.incomingSessionToken, connectSessions.incomingSessionToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.outgoingSessionId, connectSessions.outgoingSessionId)) {
            return false;
        }
        if (Intrinsics.areEqual(this.outgoingSessionToken, connectSessions.outgoingSessionToken)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeds with incomingSessionId's hash times 31, passes that through HashUtils.stringHash
        // with the incoming token and then with the outgoing id, and finally adds the outgoing
        // token's hash; reordering these steps changes every hash value.
        int hash = HashUtils.stringHash(this.incomingSessionToken, this.incomingSessionId.hashCode() * 31, 31);
        return this.outgoingSessionToken.hashCode() + HashUtils.stringHash(this.outgoingSessionId, hash, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = RangeUtils.startBuilder("Connect(incomingSessionId=", this.incomingSessionId, ", incomingSessionToken=", this.incomingSessionToken, ", outgoingSessionId=");
        return RangeUtils.finishBuilder(builder, this.outgoingSessionId, ", outgoingSessionToken=", this.outgoingSessionToken, ")");
    }
}
