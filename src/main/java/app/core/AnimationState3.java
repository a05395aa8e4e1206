/*
 * Mutable holder for the progress of a single animation: elapsed time, spec, completion, current
 * value, start and velocity vectors, and durations. Callers update the fields directly, and
 * toString prints them in a fixed labeled order for debugging.
 */
package app.core;

public final class AnimationState3 {
    public long progressNanos;
    public AnimSpec animationSpec;
    public boolean isComplete;
    public float value;
    public AnimVector initialVelocity;
    public long durationNanos;
    public long animationSpecDuration;
    /**
     * The reference is fixed at construction, with a vector built from 0.0f, so only its contents
     * can change.
     */
    public final AnimVector start = new AnimVector(0.0f);

    public final String toString() {
        // The output has no trailing delimiter, and a null spec or velocity prints as the text
        // null.
        StringBuilder builder = new StringBuilder("progress nanos: ");
        builder.append(this.progressNanos);
        builder.append(", animationSpec: ");
        builder.append(this.animationSpec);
        builder.append(", isComplete: ");
        builder.append(this.isComplete);
        builder.append(", value: ");
        builder.append(this.value);
        builder.append(", start: ");
        builder.append(this.start);
        builder.append(", initialVelocity: ");
        builder.append(this.initialVelocity);
        builder.append(", durationNanos: ");
        builder.append(this.durationNanos);
        builder.append(", animationSpecDuration: ");
        builder.append(this.animationSpecDuration);
        return builder.toString();
    }
}
