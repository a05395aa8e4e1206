/*
 * Shows the soft keyboard for an EditText by posting itself to the view's handler. It holds the
 * view weakly, so a pending task does not keep the view alive.
 */
package app.core;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public final class KeyboardShowTask extends KeyboardShowTaskBase implements Runnable {
    public final WeakReference<EditText> editTextRef;

    public KeyboardShowTask(@NotNull EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }

    @Override
    public final void scheduleShow() {
        View view = this.editTextRef.get();
        if (view != null) {
            // getHandler returns null while the view is detached; in that case nothing is posted.
            Handler handler = view.getHandler();
            if (handler != null) {
                handler.post(this);
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The referent may have been collected by the time this runs, in which case null is passed
        // on.
        KeyboardUtils.show(this.editTextRef.get(), 1);
    }
}
