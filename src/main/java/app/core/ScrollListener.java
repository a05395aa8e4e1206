package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;

/**
 * Scroll listener chosen by kind; kind 0 (the only one constructed) is the caption list's:
 * every scroll and scroll-state change updates the widget's follow state and shadows.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        CaptioningWidget.handleScroll((CaptioningWidget) this.target);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        CaptioningWidget widget = (CaptioningWidget) this.target;
        CaptioningWidget.handleScroll(widget);
        widget.updateShadows();
    }
}
