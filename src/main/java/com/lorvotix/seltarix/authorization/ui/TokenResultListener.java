/*
 * Reads a string result from a returned Bundle and forwards it to a callback, taking it from the
 * password key or the pin key according to kind.
 */
package com.lorvotix.seltarix.authorization.ui;

import app.core.EnterPasswordDialog;
import kotlin.jvm.functions.Function1;
import app.core.EnterPinDialog;
import app.core.SavedStateRestorer;

import android.os.Bundle;

public final class TokenResultListener implements SavedStateRestorer {
    // 0 reads the password result, anything else the pin result
    private final int kind;
    /**
     * Invoked once per restoreState call, with the non-null string found in the bundle.
     */
    private final Function1 callback;

    @Override // app.core.SavedStateRestorer
    public final void restoreState(String requestKey, Bundle bundle) {
        Function1 function1 = this.callback;
        String string2 = null;
        switch (this.kind) {
            case 0:
                EnterPasswordDialog.Companion.getClass();
                // A missing key or a null value throws IllegalStateException, so the callback is
                // never invoked with null.
                String string = bundle.getString("password");
                if (string != null) {
                    string2 = string;
                }
                if (string2 == null) {
                    throw new IllegalStateException("There's no password in bundle");
                }
                function1.invoke(string2);
                return;
            default:
                EnterPinDialog.Companion.getClass();
                // Same steps as case 0, but the value is read from the pin key.
                String string3 = bundle.getString("pin");
                if (string3 != null) {
                    string2 = string3;
                }
                if (string2 == null) {
                    throw new IllegalStateException("There's no password in bundle");
                }
                function1.invoke(string2);
                return;
        }
    }

    /**
     * kind fixes which bundle key restoreState reads, and the callback is held until then.
     */
    public TokenResultListener(int kind, Function1 function1) {
        this.kind = kind;
        this.callback = function1;
    }
}
