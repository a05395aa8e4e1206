/*
 * A dialog fragment that shows the Dialog placed in its dialog field when one is set. Otherwise it
 * builds an empty AlertDialog from the host activity once, caches it and returns it, and it passes
 * any cancel on to an optional listener.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;

public class CancelableDialogFragment extends DialogFragment implements TraceFieldInterface {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public CancelableDialogFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // With no listener set, a cancel is dropped without effect.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // With no dialog supplied, showsDialog is switched off before the fallback is returned.
        // The fallback AlertDialog is built only on the first call and reused after that.
        if (this.dialog == null) {
            setShowsDialog(false);
            if (this.alertDialog == null) {
                Activity activity = getActivity();
                SelectionState.checkNotNull(activity);
                this.alertDialog = new AlertDialog.Builder(activity).create();
            }
            return this.alertDialog;
        }
        return this.dialog;
    }

    public CancelableDialogFragment(int ignored) {
    }
}
