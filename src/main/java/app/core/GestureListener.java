/*
 * Turns gesture-detector callbacks into the actions of the view it was built for. Kind 0 casts
 * that view to CaptioningWidget and any other kind casts it to GestureDetectionView, so the kind
 * must match the view's real type or the cast throws. Each callback reads the action when the
 * event arrives, so an action set or cleared after construction takes effect. A null action or an
 * active pinch makes the callback report the event as unhandled.
 */
package app.core;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotix.seltarix.main.ui.GestureDetectionView;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;

import kotlin.jvm.functions.Function0;

/**
 * One tap listener shared by two view types, chosen by kind: 0 is the caption widget (a tap runs
 * its onClick), 1 is the gesture view (tap, double tap and long press run its actions, except
 * while a pinch is in progress).
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final View view;
    public final int kind;

    public GestureListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    /**
     * Returning true claims the down event. When the view hands the detector's result back from
     * its touch handling, the rest of the gesture keeps arriving, and taps and long presses can be
     * recognised.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * This fires only after the detector rules out a second tap. A double tap on the gesture view
     * therefore runs only onDoubleTap, not the tap action as well.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Function0 action;
        switch (this.kind) {
            case 0:
                action = ((CaptioningWidget) this.view).getOnClick();
                break;
            default:
                GestureDetectionView gestureView = (GestureDetectionView) this.view;
                // A tap that lands during a pinch is dropped and reported unhandled.
                if (gestureView.isScaling) {
                    return false;
                }
                action = gestureView.getOnTap();
                break;
        }
        // With no action set, the tap is left unhandled rather than swallowed.
        if (action == null) {
            return false;
        }
        action.invoke();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The caption widget has no double-tap action, so returning false leaves the double tap to
        // anything else listening.
        if (this.kind == 0) {
            return false;
        }
        GestureDetectionView gestureView = (GestureDetectionView) this.view;
        Function0 action = gestureView.getOnDoubleTap();
        // The action is read before the pinch check, but either a pinch or a null action is enough
        // to skip it.
        if (gestureView.isScaling || action == null) {
            return false;
        }
        action.invoke();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press on the caption widget does nothing.
        if (this.kind == 0) {
            return;
        }
        GestureDetectionView gestureView = (GestureDetectionView) this.view;
        Function0 action = gestureView.getOnLongPress();
        if (!gestureView.isScaling && action != null) {
            action.invoke();
        }
    }
}
