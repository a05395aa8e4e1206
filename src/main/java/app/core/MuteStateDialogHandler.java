package app.core;

import android.os.Bundle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class MuteStateDialogHandler extends DialogBuilder {
    @NotNull
    public static final MuteStateDialogCompanion Companion = new MuteStateDialogCompanion();

    @Override // app.core.DialogBuilder
    public final void onOkClicked() {
        Bundle bundle = Bundle.EMPTY;
        // Bundle.EMPTY is shared and immutable, so no bundle is allocated per event.
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        ArrayUtils.sendNotification(bundle, this, "DialogMuteStateChangedNotification_CANCEL");
    }

    @Override // app.core.DialogBuilder
    public final void onCancelClicked() {
        Bundle bundle = Bundle.EMPTY;
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        ArrayUtils.sendNotification(bundle, this, "DialogMuteStateChangedNotification_CANCELED");
    }

    @Override // app.core.DialogBuilder
    public final void onDialogDismissed() {
        Bundle bundle = Bundle.EMPTY;
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        ArrayUtils.sendNotification(bundle, this, "DialogMuteStateChangedNotification_OK");
    }
}
