/*
 * Wraps another KeyListener and intercepts deletion only, in onKeyDown. Backward delete (key code
 * 67, KEYCODE_DEL) and forward delete (112, KEYCODE_FORWARD_DEL) go first to
 * ViewBindingDelegate.handleDelete. Every other call, and any delete that handleDelete declines,
 * is forwarded unchanged to the wrapped listener.
 */
package app.core;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class MetaKeyFilterListener implements KeyListener {

    public final KeyListener delegate;
    public final MetaStateHolder metaState;

    public MetaKeyFilterListener(KeyListener keyListener) {
        MetaStateHolder metaStateHolder = new MetaStateHolder(17);
        this.delegate = keyListener;
        this.metaState = metaStateHolder;
    }

    @Override // android.text.method.KeyListener
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override // android.text.method.KeyListener
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        this.metaState.getClass();
        // The last argument is true for forward delete and false for backward delete; any other
        // key code yields false without calling handleDelete.
        boolean h = i != 67 ? i != 112 ? false : ViewBindingDelegate.handleDelete(editable, keyEvent, true) : ViewBindingDelegate.handleDelete(editable, keyEvent, false);
        if (h) {
            // After a handled delete, the one-shot meta state in editable is reset; the
            // short-circuit below then skips the delegate.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        return h || this.delegate.onKeyDown(view, editable, i, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }
}
