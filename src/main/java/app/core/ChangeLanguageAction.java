/*
 * Value object carrying a SignalTransport session; equality, hash and text form all depend on that
 * one field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeLanguageAction {
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChangeLanguageAction)) return false;
        
        ChangeLanguageAction rhs = (ChangeLanguageAction) other;
        // Sessions are compared with Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise uses equals.
        if (!Intrinsics.areEqual(this.session, rhs.session)) return false;
        
        return true;
    }

    @Override
    public final int hashCode() {
        return this.session.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text such as ChangeLanguage(session=X), using the session's own toString.
        return "ChangeLanguage(session=" + this.session + ')';
    }
    public final SignalTransport session;

    public ChangeLanguageAction(SignalTransport session) {
        this.session = session;
    }
}
