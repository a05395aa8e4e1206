/*
 * Immutable value pairing a name and a code with a numeric address. Equality and hashing use all
 * three fields, and the text form reads Signal{name=..., code=..., address=...}.
 */
package app.core;

public final class SignalInfo extends SignalBase {
    public final long address;
    public final String code;
    public final String name;

    public SignalInfo(long address, String name, String code) {
        this.name = name;
        this.code = code;
        this.address = address;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignalBase)) {
            return false;
        }
        SignalInfo signalInfo = (SignalInfo) ((SignalBase) obj);
        // name and code must be non-null, since equals and hashCode call methods on them directly.
        return this.name.equals(signalInfo.name) && this.code.equals(signalInfo.code) && this.address == signalInfo.address;
    }

    @Override
    public final int hashCode() {
        int hashCode = ((this.name.hashCode() ^ 1000003) * 1000003) ^ this.code.hashCode();
        long address = this.address;
        // The long address is folded to an int by XORing its high and low halves, so address
        // 0x100000001 folds to 0.
        return ((int) (address ^ (address >>> 32))) ^ (hashCode * 1000003);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Signal{name=");
        builder.append(this.name);
        builder.append(", code=");
        builder.append(this.code);
        builder.append(", address=");
        return RangeUtils.appendAndBuild(this.address, "}", builder);
    }
}
