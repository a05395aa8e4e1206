/*
 * On first attach, unregisters itself and asks the view to reapply window insets; detaching does
 * nothing.
 */
package app.core;

import android.view.View;

public final class AttachInsetsListener implements View.OnAttachStateChangeListener {
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    public final void onViewDetachedFromWindow(View view) {
    }
}
