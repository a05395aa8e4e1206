/*
 * Change event holding one nullable message; equality, hash and text all depend on that message
 * alone, so two events with equal text, or both null, are equal.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EventUpdated extends BaseChange {
    public final String message;

    public EventUpdated(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventUpdated)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((EventUpdated) obj).message);
    }

    @Override
    public final int hashCode() {
        String message = this.message;
        // A null message maps to zero so it still hashes consistently with equals.
        if (message == null) {
            return 0;
        }
        return message.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.concat("EventUpdated(message=", this.message, ")");
    }
}
