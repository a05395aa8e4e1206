package app.core;

import android.view.View;

import com.lorvotix.seltarix.main.ui.WidgetStreamMessage;

/**
 * The hide step a view posts for itself, chosen by kind. Kind 0 is WidgetStreamMessage's
 * auto-hide: the message leaves the layout. Written from its one caller; no other kind is
 * constructed.
 */
public final class HideAction implements Runnable {
    public final View view;
    public final int kind;

    public HideAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                WidgetStreamMessage message = (WidgetStreamMessage) this.view;
                message.setVisibility(View.GONE);
                return;
        }
    }
}
