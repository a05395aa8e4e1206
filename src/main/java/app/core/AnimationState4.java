/*
 * Holds an animation's current value and velocity, along with its frame timing and running flag.
 * It converts between the value type and a vector through the definition's toVector and fromVector
 * functions. Velocity is kept in vector form, and toString maps it back to the value type.
 */
package app.core;

public final class AnimationState4 implements ValueState {
    public final ValueConverter definition;
    public final MutableValue value;
    public AnimVector velocity;
    public long lastFrameTimeNanos;
    public long finishedTimeNanos;
    public boolean isRunning;

    public AnimationState4(ValueConverter converter, Object initialValue, AnimVector initialVelocity, int mask) {
        // Bit 4 of mask drops the supplied velocity, so the main constructor builds a reset vector
        // instead. Both timestamps start at Long.MIN_VALUE and isRunning starts false.
        this(converter, initialValue, (mask & 4) != 0 ? null : initialVelocity, Long.MIN_VALUE, Long.MIN_VALUE, false);
    }

    public AnimationState4(ValueConverter definition, Object initialValue, AnimVector initialVelocity, long lastFrameTimeNanos, long finishedTimeNanos, boolean isRunning) {
        this.definition = definition;
        this.value = androidx.compose.runtime.g.h(initialValue);
        if (initialVelocity != null) {
            AnimVector copied = ByteUtils.copy(initialVelocity);
            this.velocity = copied;
        } else {
            // With no velocity given, the initial value is converted to a vector and reset, so the
            // velocity has the same vector shape as the value.
            AnimVector zero = (AnimVector) ((UnaryFunction) this.definition.toVector).invoke(initialValue);
            zero.reset();
            this.velocity = zero;
        }
        this.lastFrameTimeNanos = lastFrameTimeNanos;
        this.finishedTimeNanos = finishedTimeNanos;
        this.isRunning = isRunning;
    }

    @Override
    public final Object getValue() {
        return ((SnapshotValue) this.value).getValue();
    }

    @Override
    public final String toString() {
        return "AnimationState(value=" + ((SnapshotValue) this.value).getValue() + ", velocity=" + ((UnaryFunction) this.definition.fromVector).invoke(this.velocity) + ", isRunning=" + this.isRunning + ", lastFrameTimeNanos=" + this.lastFrameTimeNanos + ", finishedTimeNanos=" + this.finishedTimeNanos + ')';
    }
}
