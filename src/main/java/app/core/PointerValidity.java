package app.core;

import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public final class PointerValidity {
    public static final PointerValidity INSTANCE = new PointerValidity();

    // true when both raw coordinates of the pointer are finite
    public final boolean isFinitePointer(@NotNull MotionEvent motionEvent, int i) {
        // With the sign bit masked off, infinity and every NaN have bits at or above 0x7F800000.
        // For example, 1.0f is 0x3F800000 and passes.
        return (Float.floatToRawIntBits(motionEvent.getRawX(i)) & 2147483647) < 2139095040
                && (Float.floatToRawIntBits(motionEvent.getRawY(i)) & 2147483647) < 2139095040;
    }
}
