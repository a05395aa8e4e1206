package app.core;

import android.util.SparseArray;
import android.view.View;

import kotlin.jvm.functions.Function2;

/**
 * Click listener bound to one key in views and to a target object.
 */
public final class ClickDelegate implements View.OnClickListener {
    public final SparseArray views;
    public final int key;
    public final Object target;

    public ClickDelegate(SparseArray views, int key, View view, Object target) {
        this.views = views;
        this.key = key;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A key without a listener in views ends in an exception; otherwise the listener registered
        // for this view's id hears the click, with the message the row shows.
        if (this.views.get(this.key) == null) {
            ClickHandler handler = (ClickHandler) this.target;
            throw null;
        }
        ((Function2) this.views.get(this.key)).invoke(view, this.target);
    }
}
