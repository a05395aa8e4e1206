package app.core;

import android.util.SparseArray;
import android.view.View;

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
        // Every click ends in an exception. Which one depends only on whether views has an entry
        // at key.
        if (this.views.get(this.key) == null) {
            ClickHandler handler = (ClickHandler) this.target;
            throw null;
        }
        throw new ClassCastException();
    }
}
