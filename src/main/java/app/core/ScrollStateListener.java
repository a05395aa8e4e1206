package app.core;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;

/**
 * Watches the caption list's touches (without taking them) so the widget knows while the user
 * holds the list.
 */
public final class ScrollStateListener implements RecyclerView.OnItemTouchListener {
    public final CaptioningWidget widget;

    public ScrollStateListener(CaptioningWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        CaptioningWidget.handleTouch(widget, event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
