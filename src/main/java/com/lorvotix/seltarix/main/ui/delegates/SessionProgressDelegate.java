/*
 * Shows and dismisses a dialog for a session fragment in response to session events observed for
 * the view's lifetime. One DialogHelper per delegate holds the current dialog, so the static show
 * bridge and dismissDialog both act on that same instance.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.BaseSessionFragment;
import app.core.DialogHelper;
import app.core.DialogListener;
import app.core.DismissHandler;
import app.core.EventObserver;
import app.core.EventSender;
import kotlin.jvm.internal.Intrinsics;

public final class SessionProgressDelegate {
    public final BaseSessionFragment fragment;
    public final DismissHandler dismissHandler;
    public final DialogHelper dialogHelper;

    public SessionProgressDelegate(BaseSessionFragment baseSessionFragment, EventSender eventSender, DismissHandler dismissHandler) {
        Intrinsics.checkNotNullParameter(eventSender, "liveData");
        Intrinsics.checkNotNullParameter(dismissHandler, "dismissHandler");
        this.fragment = baseSessionFragment;
        this.dismissHandler = dismissHandler;
        // Created once per delegate. Its dialog field is the state that dismissDialog clears.
        this.dialogHelper = new DialogHelper(baseSessionFragment);
        eventSender.observe(baseSessionFragment.getViewLifecycleOwner(), new EventObserver(8, new SessionProgressDelegate$1(1, this, SessionProgressDelegate.class, "onEvent", "onEvent(Lcom/lorvotix/seltarix/main/EventSession;)V", 0)));
    }

    // Default-argument bridge: mask bit 2 sets the flag, mask bit 4 drops the listener.
    public static void showDialog$default(SessionProgressDelegate delegate, int messageRes, DialogListener listener, int mask) {
        // Example: mask 6 passes true and a null listener, while mask 0 passes false and the given
        // listener.
        boolean z = (mask & 2) != 0;
        DialogListener dialogListener = (mask & 4) != 0 ? null : listener;
        delegate.dialogHelper.show(messageRes, z, dialogListener);
    }

    public final void dismissDialog() {
        DialogHelper dialogHelper = this.dialogHelper;
        androidx.fragment.app.i dialog = dialogHelper.dialog;
        if (dialog != null) {
            dialog.n(false, false);
        }
        // The reference is cleared even when no dialog was open, so dismissDialog can be called
        // repeatedly and the next show starts fresh.
        dialogHelper.dialog = null;
    }
}
