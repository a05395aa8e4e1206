/*
 * Listener for RecyclerView touches: one call on touch-up, and one whose boolean result decides
 * interception.
 */
package app.core;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerTouchListener {
    void onTouchUp(RecyclerView recyclerView, MotionEvent motionEvent);

    boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent);
}
