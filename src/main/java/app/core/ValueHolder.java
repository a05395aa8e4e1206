/*
 * Wraps one DataValue as a BaseValueHolder and compares holders by their wrapped values.
 */
package app.core;

public final class ValueHolder extends BaseValueHolder {
    public final DataValue value;

    public ValueHolder(DataValue value) {
        this.value = value;
    }

    @Override
    public final DataValue getValue() {
        return value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ValueHolder)) return false;
        DataValue mo = ((ValueHolder) other).value;
        if (!Checks.areEqual(value, mo)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // value.hashCode() throws on a null value, even though equals accepts nulls through
        // Checks.areEqual.
        return value.hashCode();
    }
}
