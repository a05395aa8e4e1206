/*
 * Immutable session event holding a session id and token, each passed through
 * Checks.checkParameter before assignment. Two instances are equal exactly when both fields match
 * under Checks.valuesEqual. The hash combines the same two fields, so equal events always hash
 * alike.
 */
package app.core;

public final class ConnectSecondIncoming implements SessionEvent {
    public final String sessionId;
    public final String sessionToken;

    public ConnectSecondIncoming(String sessionId, String sessionToken) {
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(sessionToken, "sessionToken");
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof ConnectSecondIncoming)) {
                return false;
            } else {
                ConnectSecondIncoming connectSecondIncoming = (ConnectSecondIncoming) obj;
                // Fields are compared in declaration order, and a mismatch on the id returns
                // before the token is examined.
                if (!Checks.valuesEqual(this.sessionId, connectSecondIncoming.sessionId)) {
                    return false;
                }
                if (!Checks.valuesEqual(this.sessionToken, connectSecondIncoming.sessionToken)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash is id hash times 31 plus token hash. For example, hashes 1 and 2 give 33, while
        // swapped they give 63, so field order matters.
        int result = this.sessionId.hashCode() * 31;

        return result + this.sessionToken.hashCode();
    }

    @Override
    public final String toString() {
        // The token is printed in full alongside the id.
        return "ConnectSecondIncoming(sessionId=" + this.sessionId + ", sessionToken=" + this.sessionToken + ")";
    }
}
