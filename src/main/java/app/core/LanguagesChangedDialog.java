/*
 * Message dialog that reports the user's choice to its parent as a fragment result with an empty
 * bundle. There is a separate result key for OK, for the cancel button and for dismissal, so a
 * listener registered on one key hears only that outcome.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class LanguagesChangedDialog extends AbstractMessageDialog {

    @NotNull
    public static final LanguagesChangedDialogCompanion Companion = new LanguagesChangedDialogCompanion();

    @Override
    public final void onCancelClicked() {
        Bundle EMPTY = Bundle.EMPTY;
        FragmentKt.setFragmentResult(this, "DialogLanguagesChangedNotification_CANCEL", EMPTY);
    }

    @Override
    public final void onDialogDismissed() {
        Bundle EMPTY = Bundle.EMPTY;
        // Dismissal uses a key distinct from the cancel button, so listeners can tell a cancel tap
        // apart from the dialog being dismissed.
        FragmentKt.setFragmentResult(this, "DialogLanguagesChangedNotification_CANCELED", EMPTY);
    }

    @Override
    public final void onOkClicked() {
        Bundle EMPTY = Bundle.EMPTY;
        FragmentKt.setFragmentResult(this, "DialogLanguagesChangedNotification_OK", EMPTY);
    }
}
