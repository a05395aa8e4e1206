/*
 * A view that draws two stroked wave paths, primary and secondary, held by a WaveAnimator created
 * with this view. The constructor reads colours, stroke widths and the animateOnAttach flag from
 * the WaveVisualization styleable and configures the animator's two Paints. Size changes copy the
 * new dimensions to the animator and have it rebuild its paths, and onDraw simply strokes the
 * current paths. Animation runs while the animator is registered as a Choreographer frame
 * callback. Attach, detach, setVisibility and the public start and stop methods all check the
 * animator's running flag first, so the callback is never posted twice.
 */
package com.lorvotix.seltarix.main.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.View;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Instrumented
public final class WaveVisualization extends View {
    /**
     * Read once from the styled attributes, defaulting to false, and consulted only in
     * onAttachedToWindow.
     */
    public final boolean animateOnAttach;

    @NotNull
    public final WaveAnimator renderer;
    /**
     * Starts true, so the first VISIBLE setVisibility call starts animation even when
     * animateOnAttach is false.
     */
    public boolean wasAnimating;

    public WaveVisualization(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Created before the attributes are read, because the Paints configured below belong to
        // the renderer.
        this.renderer = new WaveAnimator(this);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.WaveVisualization, 0, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
        // The colours default to -1, opaque white.
        int color = obtainStyledAttributes.getColor(R.styleable.WaveVisualization_waveColor, -1);
        int color2 = obtainStyledAttributes.getColor(R.styleable.WaveVisualization_secondaryWaveColor, -1);
        // In dp, converted with the system display metrics. Default widths are 2dp for the
        // primary wave and 1dp for the secondary one.
        float dimension = obtainStyledAttributes.getDimension(R.styleable.WaveVisualization_waveWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, Resources.getSystem().getDisplayMetrics()));
        float dimension2 = obtainStyledAttributes.getDimension(R.styleable.WaveVisualization_secondaryWaveWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, Resources.getSystem().getDisplayMetrics()));
        this.animateOnAttach = obtainStyledAttributes.getBoolean(R.styleable.WaveVisualization_animateOnAttach, false);
        // Every read from the TypedArray happens before this recycle call, since the array must
        // not be used after it is recycled.
        obtainStyledAttributes.recycle();
        Paint.Style style = Paint.Style.STROKE;
        Paint primaryPaint = this.renderer.primaryPaint;
        primaryPaint.setStyle(style);
        primaryPaint.setColor(color);
        primaryPaint.setStrokeWidth(dimension);
        // Each stroke gets a 3dp shadow in its own colour with zero offset, so the shadow
        // surrounds the line evenly.
        primaryPaint.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, Resources.getSystem().getDisplayMetrics()), 0.0f, 0.0f, color);
        Paint secondaryPaint = this.renderer.secondaryPaint;
        secondaryPaint.setStyle(style);
        secondaryPaint.setColor(color2);
        secondaryPaint.setStrokeWidth(dimension2);
        secondaryPaint.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, Resources.getSystem().getDisplayMetrics()), 0.0f, 0.0f, color2);
        // The bg_waves background is set only in edit mode; at runtime the background comes from
        // the layout or from callers.
        if (isInEditMode()) {
            setBackgroundResource(R.drawable.bg_waves);
        }
        this.wasAnimating = true;
    }

    public final void startAnimation() {
        WaveAnimator renderer = this.renderer;
        // The running check stops repeated calls from posting the same frame callback more than
        // once.
        if (!renderer.running) {
            renderer.running = true;
            Choreographer.getInstance().postFrameCallback(renderer);
        }
    }

    public final void stopAnimation() {
        WaveAnimator renderer = this.renderer;
        if (renderer.running) {
            renderer.running = false;
            Choreographer.getInstance().removeFrameCallback(renderer);
        }
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeats startAnimation's steps inline, and only when animateOnAttach is set and the
        // animator is not already running.
        if (this.animateOnAttach && !this.renderer.running) {
            WaveAnimator renderer = this.renderer;
            renderer.running = true;
            Choreographer.getInstance().postFrameCallback(renderer);
        }
        // A background that is an AnimationDrawable is started with 3000 ms enter and exit fades,
        // and it is stopped again on detach; any other background is left alone.
        Drawable background = getBackground();
        AnimationDrawable animationDrawable = null;
        if (background instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) background;
        }
        if (animationDrawable != null) {
            animationDrawable.setEnterFadeDuration(3000);
            animationDrawable.setExitFadeDuration(3000);
            animationDrawable.start();
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the frame callback on detach but leaves wasAnimating unchanged, unlike the
        // hiding path in setVisibility.
        WaveAnimator renderer = this.renderer;
        if (renderer.running) {
            renderer.running = false;
            Choreographer.getInstance().removeFrameCallback(renderer);
        }
        Drawable background = getBackground();
        AnimationDrawable animationDrawable = null;
        if (background instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) background;
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override // android.view.View
    public final void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        WaveAnimator renderer = this.renderer;
        canvas.drawPath(renderer.primaryPath, renderer.primaryPaint);
        canvas.drawPath(renderer.secondaryPath, renderer.secondaryPaint);
    }

    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The new width and height are copied to the renderer before updatePaths, so the paths are
        // rebuilt for the new bounds.
        WaveAnimator renderer = this.renderer;
        renderer.width = width;
        renderer.height = height;
        renderer.updatePaths();
    }

    /**
     * Only stores flat in the renderer's reversed field; nothing here starts, stops or redraws the
     * view.
     */
    public final void setFlatMode(boolean flat) {
        WaveAnimator renderer = this.renderer;
        if (renderer.reversed != flat) {
            renderer.reversed = flat;
        }
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is VISIBLE, 4 INVISIBLE and 8 GONE. Hiding records whether the animator was running
        // before stopping it, so stopAnimation, then GONE, then VISIBLE leaves the view stopped.
        // Two hides in a row record false the second time, and a later VISIBLE then does not
        // restart the animation.
        if (visibility == 0) {
            if (this.wasAnimating) {
                startAnimation();
            }
        } else if (visibility == 4 || visibility == 8) {
            this.wasAnimating = this.renderer.running;
            stopAnimation();
        }
    }
}
