/*
 * Turns each of the dialog's three outcomes, OK, cancel and dismiss, into a fragment result under
 * its own request key with an empty bundle. Whoever listens on that key learns which outcome
 * occurred.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MuteStateDialogHandler extends AbstractMessageDialog {
    @Override // app.core.AbstractMessageDialog
    public final void onOkClicked() {
        Bundle bundle = Bundle.EMPTY;
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        // The bundle carries no data, so the key string alone identifies the outcome and must
        // match the listener's key exactly.
        FragmentKt.setFragmentResult(this, "DialogMuteStateChangedNotification_OK", bundle);
    }

    @Override // app.core.AbstractMessageDialog
    public final void onCancelClicked() {
        Bundle bundle = Bundle.EMPTY;
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        FragmentKt.setFragmentResult(this, "DialogMuteStateChangedNotification_CANCEL", bundle);
    }

    @Override // app.core.AbstractMessageDialog
    public final void onDialogDismissed() {
        Bundle bundle = Bundle.EMPTY;
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        // Dismissal has its own CANCELED key, separate from the cancel button's CANCEL key, so a
        // listener can tell the two apart.
        FragmentKt.setFragmentResult(this, "DialogMuteStateChangedNotification_CANCELED", bundle);
    }
}
