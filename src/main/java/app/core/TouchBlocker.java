/*
 * Touch listener that reports every event as consumed, so the view's own onTouchEvent never
 * receives it.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
