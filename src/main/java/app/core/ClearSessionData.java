/*
 * Immutable session event holding one language session id; equality, hash code and string form all
 * depend on that id alone, and the constructor throws on a null id.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSessionData implements SessionEvent {

    public final String languageSessionId;

    public ClearSessionData(String languageSessionId) {
        Intrinsics.checkNotNullParameter(languageSessionId, "languageSessionId");
        this.languageSessionId = languageSessionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClearSessionData)) {
            return false;
        }
        ClearSessionData clearSessionData = (ClearSessionData) obj;
        return Intrinsics.areEqual(this.languageSessionId, clearSessionData.languageSessionId);
    }

    @Override
    public final int hashCode() {
        // Needs no null check here because the constructor already throws on a null id, and equal
        // objects share this hash.
        return this.languageSessionId.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.concat("ClearSessionData(languageSessionId=", this.languageSessionId, ")");
    }
}
