/*
 * Session update naming the incoming session id, which is checked by Checks.checkParameter on
 * construction. Equality and hashing depend on that single field, so two updates for the same id
 * behave identically as map keys or set members.
 */
package app.core;

public final class IncomingSessionChanged extends SessionUpdate {
    public final String incomingSessionId;

    public IncomingSessionChanged(String incomingSessionId) {
        Checks.checkParameter(incomingSessionId, "incomingSessionId");
        this.incomingSessionId = incomingSessionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof IncomingSessionChanged)) {
                return false;
            } else {
                IncomingSessionChanged incomingSessionChanged = (IncomingSessionChanged) obj;
                // The id is the only field compared, so it alone decides equality.
                if (!Checks.valuesEqual(this.incomingSessionId, incomingSessionChanged.incomingSessionId)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Uses the id's own hash, which is consistent with equals comparing only that field.
        return this.incomingSessionId.hashCode();
    }

    @Override
    public final String toString() {
        return "IncomingSessionChanged(incomingSessionId=" + this.incomingSessionId + ")";
    }
}
