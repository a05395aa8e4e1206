/*
 * Initializer whose create returns InitOutcome.defaultOutcome at once and ignores the
 * continuation. Every NoOpInitializer equals every other, and hashCode comes from that same
 * outcome, so equal instances hash alike.
 */
package app.core;

public final class NoOpInitializer implements AsyncInitializer {
    @Override
    public final Object create(SuspendContinuation continuation) {
        return InitOutcome.defaultOutcome;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof NoOpInitializer
                && InitOutcome.defaultOutcome.equals(InitOutcome.defaultOutcome);
    }

    @Override
    public final int hashCode() {
        return InitOutcome.defaultOutcome.hashCode();
    }
}
