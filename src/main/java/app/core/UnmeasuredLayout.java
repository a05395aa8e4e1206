/*
 * Named measure policy whose measure always throws IllegalStateException, so any layout measured
 * with it fails.
 */
package app.core;

import java.util.List;

public final class UnmeasuredLayout extends NamedMeasurePolicy {
    public UnmeasuredLayout(String name) {
        super(name);
    }

    @Override
    public final MeasureOutcome measure(MeasureContext context, List measurables, long constraints) {
        throw new IllegalStateException("Undefined measure and it is required");
    }
}
