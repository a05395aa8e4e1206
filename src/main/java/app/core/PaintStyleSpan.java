/*
 * Text span that applies a PaintStyle to the paint each time text is drawn. The fill singleton
 * sets FILL. A StrokeStyle sets STROKE with its width, miter, join and cap, and clears the path
 * effect. Any other style throws.
 */
package app.core;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import kotlin.NoWhenBranchMatchedException;

public final class PaintStyleSpan extends CharacterStyle implements UpdateAppearance {


    public final PaintStyle style;

    public PaintStyleSpan(PaintStyle style) {
        super();
        this.style = style;
    }

    @Override
    public void updateDrawState(TextPaint p) {
        // A null paint is ignored rather than rejected.
        if (p == null) return;

        PaintStyle current = this.style;
        // The fill case is matched by equality with the singleton, not by a type test.
        if (PaintStyle.areEqual(current, FillStyle.INSTANCE)) {
            p.setStyle(Paint.Style.FILL);
        } else if (current instanceof StrokeStyle) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(((StrokeStyle) current).strokeWidth);
            p.setStrokeMiter(((StrokeStyle) current).miter);
            int strokeValue = ((StrokeStyle) current).join;
            Paint.Join strokeJoin;
            // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL, and any other value falls back
            // to MITER.
            if (strokeValue == 0) {
                strokeJoin = Paint.Join.MITER;
            } else if (strokeValue == 1) {
                strokeJoin = Paint.Join.ROUND;
            } else if (strokeValue == 2) {
                strokeJoin = Paint.Join.BEVEL;
            } else {
                strokeJoin = Paint.Join.MITER;
            }

            p.setStrokeJoin(strokeJoin);
            strokeValue = ((StrokeStyle) current).cap;
            Paint.Cap strokeCap;
            // Cap codes 0, 1 and 2 map to BUTT, ROUND and SQUARE, and any other value falls back
            // to BUTT.
            if (strokeValue == 0) {
                strokeCap = Paint.Cap.BUTT;
            } else if (strokeValue == 1) {
                strokeCap = Paint.Cap.ROUND;
            } else if (strokeValue == 2) {
                strokeCap = Paint.Cap.SQUARE;
            } else {
                strokeCap = Paint.Cap.BUTT;
            }

            p.setStrokeCap(strokeCap);
            // A path effect left on the paint by earlier drawing is cleared for stroked text.
            p.setPathEffect(null);
        } else {
            throw new NoWhenBranchMatchedException();
        }

    }
}
