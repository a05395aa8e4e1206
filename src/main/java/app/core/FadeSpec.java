/*
 * Value object for a fade whose alpha is fixed at 0.0, holding only the animation spec that runs
 * it.
 */
package app.core;

public final class FadeSpec {

    public final TransitionAnimationSpec animationSpec;

    public FadeSpec(TransitionAnimationSpec animationSpec) {
        this.animationSpec = animationSpec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because alpha is a constant, equality and the hash depend only on animationSpec, so two
        // fades with equal specs are equal.
        if (!(obj instanceof FadeSpec) || Float.compare(0.0f, 0.0f) != 0) {
            return false;
        }
        return this.animationSpec.equals(((FadeSpec) obj).animationSpec);
    }

    @Override
    public final int hashCode() {
        return this.animationSpec.hashCode() + (Float.hashCode(0.0f) * 31);
    }

    @Override
    public final String toString() {
        return "Fade(alpha=0.0, animationSpec=" + this.animationSpec + ")";
    }
}
