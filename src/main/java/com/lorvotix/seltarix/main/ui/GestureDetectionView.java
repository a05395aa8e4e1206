/*
 * A touch-handling FrameLayout that routes each MotionEvent to one of two Android detectors.
 * Events with more than one pointer go to a ScaleGestureDetector, and all others go to a
 * GestureDetector. The detectors' listeners, GestureListener and ScaleListener, are both built
 * with this view. The view itself tracks only a scaling flag and an up-event timestamp. It also
 * exposes zoom bounds, a current scale factor and nullable tap, double-tap, long-press and scale
 * callbacks that callers can set.
 */
package com.lorvotix.seltarix.main.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.core.Action;
import app.core.GestureListener;
import app.core.ScaleListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class GestureDetectionView extends FrameLayout {
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleGestureDetector;
    /**
     * Starts at 1.0, inside the default range of 1.0 to 4.0, and no method of this class writes it
     * afterwards.
     */
    public float currentScaleFactor = 1.0f;
    public float minimalZoomLevel = 1.0f;
    /**
     * The setters store any float without checking it against the other bound or the current
     * scale, so a minimum above the maximum is accepted.
     */
    public float maximumZoomLevel = 4.0f;
    @Nullable
    public Action onTap = null;
    @Nullable
    public Action onDoubleTap = null;
    @Nullable
    public Action onLongPress = null;
    @Nullable
    public Function1 onScale = null;
    public boolean scaleEnabled = true;
    /**
     * Set on every multi-pointer event and cleared on ACTION_UP.
     */
    public boolean isScaling = false;
    /**
     * Only ever cleared in this class; when it is true at an ACTION_UP, that event's time is kept
     * in lastEventTime.
     */
    public boolean awaitingUpEvent = false;
    public long lastEventTime = 0;

    public GestureDetectionView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        GestureListener gestureListener = new GestureListener(this, 1);
        ScaleListener scaleListener = new ScaleListener(this, 1);
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.scaleGestureDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public final float getCurrentScaleFactor() {
        return this.currentScaleFactor;
    }

    public final float getMaximumZoomLevel() {
        return this.maximumZoomLevel;
    }

    public final float getMinimalZoomLevel() {
        return this.minimalZoomLevel;
    }

    @Nullable
    public final Action getOnDoubleTap() {
        return this.onDoubleTap;
    }

    @Nullable
    public final Action getOnLongPress() {
        return this.onLongPress;
    }

    @Nullable
    public final Function1 getOnScale() {
        return this.onScale;
    }

    @Nullable
    public final Action getOnTap() {
        return this.onTap;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(@NotNull MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // While two or more pointers are down, events go only to the scale detector. Once all but
        // one finger has lifted, the remaining single-pointer events go back to the gesture
        // detector.
        if (motionEvent.getPointerCount() > 1) {
            this.scaleGestureDetector.onTouchEvent(motionEvent);
            this.isScaling = true;
        } else {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        // getAction() returns the full action, and 1 is ACTION_UP. ACTION_POINTER_UP carries a
        // pointer index and does not match, so isScaling stays true until the last finger lifts.
        if (motionEvent.getAction() == 1) {
            this.isScaling = false;
            if (this.awaitingUpEvent) {
                this.lastEventTime = motionEvent.getEventTime();
                this.awaitingUpEvent = false;
            }
        }
        // Always consumes the event, so parents do not receive touches on this view, and both
        // detectors go on getting the stream after ACTION_DOWN.
        return true;
    }

    public final void setMaximumZoomLevel(float level) {
        this.maximumZoomLevel = level;
    }

    public final void setMinimalZoomLevel(float level) {
        this.minimalZoomLevel = level;
    }

    public final void setOnDoubleTap(@Nullable Action action) {
        this.onDoubleTap = action;
    }

    public final void setOnLongPress(@Nullable Action action) {
        this.onLongPress = action;
    }

    public final void setOnScale(@Nullable Function1 function1) {
        this.onScale = function1;
    }

    public final void setOnTap(@Nullable Action action) {
        this.onTap = action;
    }

    public final void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }
}
