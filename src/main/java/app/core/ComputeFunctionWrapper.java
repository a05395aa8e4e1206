/*
 * Adapts a Function1 to ValueProvider2: readValue hands the ComputeScope to compute and returns
 * whatever it yields. Equality and hash depend only on the wrapped function, so two wrappers
 * around an equal function compare equal and hash alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ComputeFunctionWrapper implements ValueProvider2 {
    public final Function1 compute;

    public ComputeFunctionWrapper(Function1 compute) {
        this.compute = compute;
    }

    @Override
    public final Object readValue(ComputeScope scope) {
        return this.compute.invoke(scope);
    }

    @Override
    public final int hashCode() {
        return this.compute.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ComputeFunctionWrapper)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.compute, ((ComputeFunctionWrapper) other).compute)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "ComputedValueHolder(compute=" + this.compute + ")";
    }
}
