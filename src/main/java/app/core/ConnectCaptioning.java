/*
 * Value object carrying one SignalTransport as a CaptioningAction; equality, hash code and text
 * form all derive from that single field, so two instances with equal sessions compare equal.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectCaptioning extends CaptioningAction {
    public final SignalTransport sourceSession;

    public ConnectCaptioning(SignalTransport modelSession) {
        // Null is rejected here, which lets hashCode call sourceSession.hashCode without a null
        // check.
        Intrinsics.checkNotNullParameter(modelSession, "sourceSession");
        this.sourceSession = modelSession;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectCaptioning)) {
            return false;
        }
        return Intrinsics.areEqual(this.sourceSession, ((ConnectCaptioning) obj).sourceSession);
    }

    @Override
    public final int hashCode() {
        return this.sourceSession.hashCode();
    }

    @Override
    public final String toString() {
        return "ConnectCaptioning(sourceSession=" + this.sourceSession + ")";
    }
}
