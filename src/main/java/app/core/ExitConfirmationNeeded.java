/*
 * A change value that records whether exiting needs confirmation. Equality and hashing depend only
 * on that flag.
 */
package app.core;

public final class ExitConfirmationNeeded extends BaseChange {

    public final boolean needConfirmation;

    public ExitConfirmationNeeded(boolean needConfirmation) {
        this.needConfirmation = needConfirmation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ExitConfirmationNeeded)) {
            return false;
        } else {
            ExitConfirmationNeeded that = (ExitConfirmationNeeded)other;
            // Two instances are equal exactly when their flags match, so any two instances built
            // with the same boolean are interchangeable.
            return this.needConfirmation == that.needConfirmation;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the flag alone, which matches equals and keeps equal instances in the same hash
        // bucket.
        return Boolean.hashCode(this.needConfirmation);
    }

    @Override
    public final String toString() {
        return RangeUtils.concatBoolean("ExitConfirmationNeeded(needConfirmation=", ")", this.needConfirmation);
    }
}
