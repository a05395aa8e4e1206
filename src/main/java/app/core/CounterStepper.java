/*
 * Moves the nestingCount field of one of two target types up or down by one, chosen by kind: 0
 * means a ComposerHost, any other value a NestingTracker.
 */
package app.core;

public final class CounterStepper {
    public final int kind;
    public final Object target;

    /**
     * target must match kind, or the casts in increment and decrement throw ClassCastException.
     */
    public CounterStepper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void decrement() {
        switch (kind) {
            case 0:
                ((ComposerHost) target).nestingCount--;
                break;
            default:
                --((NestingTracker) target).nestingCount;
                break;
        }
    }

    public final void increment() {
        switch (kind) {
            case 0:
                ++((ComposerHost) target).nestingCount;
                break;
            default:
                ++((NestingTracker) target).nestingCount;
                break;
        }
    }
}
