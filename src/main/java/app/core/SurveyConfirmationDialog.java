/*
 * Reports the OK button, the cancel button and dismissal to the parent fragment manager under
 * three separate result keys. Each result carries the empty Bundle, so listeners tell the outcomes
 * apart by key alone.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

/**
 * Survey confirmation dialog; each action is passed on as an empty fragment result.
 */
@Instrumented
public final class SurveyConfirmationDialog extends AbstractMessageDialog {

    @NotNull
    public static final SurveyConfirmationCompanion Companion = new SurveyConfirmationCompanion();

    @Override
    public final void onOkClicked() {
        Bundle bundle = Bundle.EMPTY;
        FragmentKt.setFragmentResult(this, "DialogSurveyConfirmation_OK", bundle);
    }

    @Override
    public final void onCancelClicked() {
        Bundle bundle = Bundle.EMPTY;
        FragmentKt.setFragmentResult(this, "DialogSurveyConfirmation_CANCEL", bundle);
    }

    @Override
    public final void onDialogDismissed() {
        Bundle bundle = Bundle.EMPTY;
        // Dismissal uses the CANCELED key, which is distinct from the cancel button's CANCEL key,
        // so a listener for one does not receive the other.
        FragmentKt.setFragmentResult(this, "DialogSurveyConfirmation_CANCELED", bundle);
    }
}
