/*
 * Wraps a CornerMeasure and adds a fixed offset to the value it measures, clamped at zero. Nested
 * wrappers are merged at construction, so the inner measure is never an OffsetShape, and equality
 * compares the inner measure and the total offset.
 */
package app.core;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetShape implements CornerMeasure {
    public final CornerMeasure inner;
    public final float offset;

    public OffsetShape(float offset, CornerMeasure inner) {
        // Flatten nested offsets into a single one.
        while (inner instanceof OffsetShape) {
            // For example, OffsetShape(2, OffsetShape(3, m)) becomes a single offset of 5 over m,
            // so it is equal to OffsetShape(5, m).
            offset += ((OffsetShape) inner).offset;
            inner = ((OffsetShape) inner).inner;
        }
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public final float measure(RectF rectF) {
        // The result never goes below zero: an inner value of 4 with offset −6 gives max(0, −2) =
        // 0.
        return Math.max(0.0f, this.inner.measure(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetShape)) {
            return false;
        }
        OffsetShape offsetRoundedRectShape = (OffsetShape) obj;
        return this.inner.equals(offsetRoundedRectShape.inner) && this.offset == offsetRoundedRectShape.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.inner, Float.valueOf(this.offset)});
    }
}
