/*
 * Holds a mode index and a size packed from two ints for a MeasuredItem.
 */
package app.core;

public final class TimedEffect extends MeasuredItem {
    public final int mode;

    public TimedEffect(int lhs, int rhs, int index) {
        super();
        this.mode = index;
        // lhs fills the high 32 bits. rhs is masked so that a negative value, such as -1, adds
        // only 0xffffffff to the low half instead of sign-extending over lhs.
        final long a = (((long) lhs) << 32);
        final long b = (((long) rhs) & 0xffffffffL);
        setPackedSize(a | b);
    }

    @SuppressWarnings("SameParameterValue")
    private void applyOffsetStep(long lhs, float rhs, UnaryFunction function1) {
    }

    @SuppressWarnings("SameParameterValue")
    private void applyTintStep(long lhs, float rhs, UnaryFunction function1) {
    }

    @SuppressWarnings("SameParameterValue")
    private void applyAlphaStep(long p0, float p1, UnaryFunction p2) {
    }

    @Override
    public final void placeAt(long lhs, float f, UnaryFunction function12) {
        int mode = this.mode;
    }
}
