/*
 * Draws a fixed row of round dots and paints the dot at currentIndex in a highlight colour over
 * the normal-coloured row. Size, spacing, count and both colours come from XML attributes with
 * defaults, read once in the constructor. onMeasure sizes the view exactly to fit the row,
 * onSizeChanged stores each dot centre in dotPoints, and onDraw paints from those points. A
 * DotsFrameCallback built with this view is posted to the Choreographer when the view is attached
 * and removed when it is detached.
 */
package com.lorvotix.seltarix.core.ui.dialog.progress;

import app.core.BundleUtils;
import core.DotsFrameCallback;
import app.core.Checks;
import core.StyleableAttributes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.View;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class DotsProgressView extends View {
    public final int dotCount;
    public final float dotSize;
    public final float dotSpacing;
    public final float[] dotPoints;
    public final Paint normalPaint;
    public final Paint highlightedPaint;

    public final int highlightedColor;
    public final int normalColor;
    /**
     * Index of the highlighted dot. onDraw reads pair currentIndex*2, so the index must stay
     * within 0 to dotCount - 1.
     */
    public int currentIndex;
    public final DotsFrameCallback frameCallback;

    public DotsProgressView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the dot edges.
        this.normalPaint = new Paint(1);
        this.highlightedPaint = new Paint(1);

        TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableAttributes.DOTS_PROGRESS, 0, 0);
        Checks.checkExpression(attributes, "obtainStyledAttributes(...)");
        // Attribute indices are positions in StyleableAttributes.DOTS_PROGRESS. Unit 1 is dp, so
        // the defaults are 4 dp dots, 8 dp gaps and 8 dots, converted with the system display
        // metrics rather than the context's.
        this.dotSize = attributes.getDimension(3, TypedValue.applyDimension(1, 4.0f, Resources.getSystem().getDisplayMetrics()));
        this.dotSpacing = attributes.getDimension(4, TypedValue.applyDimension(1, 8.0f, Resources.getSystem().getDisplayMetrics()));
        this.dotCount = attributes.getInteger(1, 8);
        this.normalColor = attributes.getColor(0, context.getColor(R.color.color_dot_progress_normal));
        this.highlightedColor = attributes.getColor(2, context.getColor(R.color.color_dot_progress_highlighted));
        attributes.recycle();
        // Holds one (x, y) pair per dot, the flat layout that drawPoints expects.
        this.dotPoints = new float[this.dotCount * 2];
        this.normalPaint.setColor(this.normalColor);
        // A stroked point with a round cap and stroke width dotSize is drawn as a filled circle of
        // diameter dotSize; this is how each dot gets its size.
        this.normalPaint.setStyle(Paint.Style.STROKE);
        this.normalPaint.setStrokeCap(Paint.Cap.ROUND);
        this.normalPaint.setStrokeWidth(this.dotSize);
        this.highlightedPaint.setColor(this.highlightedColor);
        this.highlightedPaint.setStyle(Paint.Style.STROKE);
        this.highlightedPaint.setStrokeCap(Paint.Cap.ROUND);
        this.highlightedPaint.setStrokeWidth(this.dotSize);
        this.frameCallback = new DotsFrameCallback(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback runs only while the view is attached; onDetachedFromWindow removes it
        // before calling super.
        Choreographer.getInstance().postFrameCallback(this.frameCallback);
    }

    @Override
    public final void onDetachedFromWindow() {
        Choreographer.getInstance().removeFrameCallback(this.frameCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Checks.checkParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.drawPoints(this.dotPoints, this.normalPaint);
        canvas.drawPoint(this.dotPoints[this.currentIndex * 2], this.dotPoints[(this.currentIndex * 2) + 1], this.highlightedPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 1073741824 is MeasureSpec.EXACTLY, so the parent's specs are ignored. With the
        // defaults and no padding, the width is 8*7 + 8*4 + 4 = 92 dp and the height is 4 dp. The
        // extra dotSize pays for the half-dot margin that onSizeChanged leaves on each side.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(BundleUtils.roundToInt((this.dotSpacing * (this.dotCount - 1)) + (this.dotCount * this.dotSize) + getPaddingStart() + getPaddingEnd() + this.dotSize), 1073741824),
                View.MeasureSpec.makeMeasureSpec((int) this.dotSize + getPaddingTop() + getPaddingBottom(), 1073741824));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float halfSize = this.dotSize / 2.0f;
        int xIndex = 0;
        int yIndex = 1;
        // Points are stored as consecutive (x, y) pairs, vertically centred.
        for (int index = 0; index < this.dotCount; index++) {
            // With the defaults and no padding, dot i sits at x = 2 + 12i + 2, so the centres run
            // from 4 dp to 88 dp, and the last dot's edge ends at 90 of 92 dp.
            float x = (this.dotSize / 2.0f) + (((this.dotSpacing + this.dotSize) * index) + (getPaddingStart() + halfSize));
            float[] points = this.dotPoints;
            points[xIndex] = x;
            points[yIndex] = h / 2.0f;
            xIndex += 2;
            yIndex += 2;
        }
    }
}
