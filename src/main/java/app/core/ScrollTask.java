package app.core;

import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;

/**
 * The caption widget's posted scroll steps, chosen by kind: 0 jumps to the last row again (the
 * delayed second pass), 1 scrolls the rest of the way once the jump has been laid out.
 */
public final class ScrollTask implements Runnable {
    public final CaptioningWidget widget;
    public final int kind;

    public ScrollTask(CaptioningWidget widget, int kind) {
        this.widget = widget;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                widget.scrollToLastItem();
                return;
            default:
                CaptioningWidget.scrollToLatest(widget);
                return;
        }
    }
}
