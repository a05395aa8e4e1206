/*
 * Rationale dialog that reports each user action as a fragment result with an empty bundle. The OK
 * click, the cancel click and dialog cancellation each send under their own key. The companion
 * instance is exposed as a static constant.
 */
package app.core;

import android.os.Bundle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class PermissionRationaleDialog extends DialogBuilder {
    @NotNull
    public static final RationaleDialogCompanion Companion = new RationaleDialogCompanion();

    @Override
    public final void onCancelClicked() {
        // Bundle.EMPTY is an unmodifiable, always-empty bundle, so the result carries no data and
        // only the key tells the listener which action happened.
        Bundle EMPTY = Bundle.EMPTY;
        Checks.checkValueNotNull(EMPTY, "EMPTY");
        SharedHelpers.sendFragmentResult(EMPTY, this, "DialogPermissionRationale_CANCEL");
    }

    @Override
    public final void onDialogCanceled() {
        Bundle EMPTY = Bundle.EMPTY;
        Checks.checkValueNotNull(EMPTY, "EMPTY");
        SharedHelpers.sendFragmentResult(EMPTY, this, "DialogPermissionRationale_CANCELED");
    }

    @Override
    public final void onOkClicked() {
        Bundle EMPTY = Bundle.EMPTY;
        Checks.checkValueNotNull(EMPTY, "EMPTY");
        SharedHelpers.sendFragmentResult(EMPTY, this, "DialogPermissionRationale_OK");
    }
}
