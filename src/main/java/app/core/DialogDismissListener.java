package app.core;

import android.content.DialogInterface;

/**
 * Tells the message dialog (kind 0) that its dialog went away, by a button, back or a touch
 * outside.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AbstractMessageDialog dialog;
    public final int kind;

    public DialogDismissListener(AbstractMessageDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // First what the fragment's own listener, replaced by this one, did: a dialog closed by back
        // or a touch outside removes its fragment (else it shows again when the screen restarts).
        this.dialog.onDismiss(dialogInterface);
        this.dialog.onDialogDismissed();
    }
}
