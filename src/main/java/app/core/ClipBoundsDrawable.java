/*
 * Shape drawable that hides a rectangle of its own drawing. When clip bounds are set, drawShape
 * cuts that rectangle out of the canvas before delegating to the base drawing. The bounds live in
 * a ClipState, which mutate replaces with a new one built from the current state.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class ClipBoundsDrawable extends ClipDrawableBase {
    public static final int $stable = 0;
    public ClipState clipState;

    @Override
    public final void drawShape(Canvas canvas) {
        // Empty bounds mean nothing is clipped, and the save/restore pair is skipped.
        if (this.clipState.bounds.isEmpty()) {
            super.drawShape(canvas);
            return;
        }
        // The save and restore pair keeps the clip from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipOutRect(this.clipState.bounds);
        super.drawShape(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        this.clipState = new ClipState(this.clipState);
        return this;
    }

    public final void setClipBounds(float left, float top, float right, float bottom) {
        // The drawable is redrawn only when at least one coordinate actually differs from the
        // stored bounds.
        if (left != this.clipState.bounds.left || top != this.clipState.bounds.top || right != this.clipState.bounds.right || bottom != this.clipState.bounds.bottom) {
            this.clipState.bounds.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public ClipBoundsDrawable(ShapeState shapeState) {
        super(shapeState);
    }
}
