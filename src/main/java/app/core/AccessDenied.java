/*
 * Value type for an access-denied error reason that carries the server's message. Equality, hash
 * and string form all depend only on that message, which may be null.
 */
package app.core;

public final class AccessDenied extends ErrorReason {
    public final String serverMessage;

    public AccessDenied(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessDenied)) {
            return false;
        }
        if (!Checks.areEqual(this.serverMessage, ((AccessDenied) obj).serverMessage)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.serverMessage;
        // A null message hashes to 0, so every null-message instance shares one hash.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    public final String toString() {
        return StringUtils.concat("AccessDenied(serverMessage=", this.serverMessage, ")");
    }
}
