/*
 * Session event carrying the id of an incoming connection. Equality and hash depend only on that
 * id, and toString prints it as Connect(incomingSessionId=...).
 */
package app.core;

public final class SessionConnectEvent implements SessionEvent {

    public final String sessionId;

    public SessionConnectEvent(String incomingSessionId) {
        this.sessionId = incomingSessionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConnectEvent)) {
            return false;
        }
        SessionConnectEvent sessionConnectEvent = (SessionConnectEvent) obj;
        return Checks.areEqual(this.sessionId, sessionConnectEvent.sessionId);
    }

    @Override
    public final int hashCode() {
        return this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.wrap("Connect(incomingSessionId=", this.sessionId, ")");
    }
}
