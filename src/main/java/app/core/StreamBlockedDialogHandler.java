package app.core;

import android.os.Bundle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class StreamBlockedDialogHandler extends DialogBuilder {
    @NotNull
    public static final StreamBlockedDialogCompanion Companion = new StreamBlockedDialogCompanion();

    @Override // app.core.DialogBuilder
    public final void onOkClicked() {
        Bundle bundle = Bundle.EMPTY;
        // Bundle.EMPTY is shared and immutable, so no bundle is allocated per event.
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        app.core.ArrayUtils.sendNotification(bundle, this, "DialogStreamBlockedNotification_CANCEL");
    }

    @Override // app.core.DialogBuilder
    public final void onCancelClicked() {
        Bundle bundle = Bundle.EMPTY;
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        app.core.ArrayUtils.sendNotification(bundle, this, "DialogStreamBlockedNotification_CANCELED");
    }

    @Override // app.core.DialogBuilder
    public final void onDialogDismissed() {
        Bundle bundle = Bundle.EMPTY;
        Checks.checkNotNullExpressionValue(bundle, "EMPTY");
        app.core.ArrayUtils.sendNotification(bundle, this, "DialogStreamBlockedNotification_OK");
    }
}
