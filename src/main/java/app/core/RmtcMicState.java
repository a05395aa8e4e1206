package app.core;

public final class RmtcMicState extends RmtcStateBase {
    public final boolean disableMic;

    public RmtcMicState(boolean disableMic) {
        this.disableMic = disableMic;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash depend only on disableMic, so two instances with the same flag are
        // interchangeable.
        return this == obj || (obj instanceof RmtcMicState && disableMic == ((RmtcMicState) obj).disableMic);
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(disableMic);
    }

    @Override
    public final String toString() {
        return RangeUtils.wrapBoolean("RmtcMicState(disableMic=", ")", disableMic);
    }
}
