/*
 * Listener registered on an Android CancellationSignal; the platform calls onCancel when that
 * signal is cancelled.
 */
package app.core;

import android.os.CancellationSignal;

public final class CancelListener implements CancellationSignal.OnCancelListener {
    @Override
    public final void onCancel() {
        throw null;
    }
}
