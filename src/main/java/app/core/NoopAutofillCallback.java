/*
 * Shared single instance of an autofill callback that overrides none of its methods.
 */
package app.core;

import android.view.autofill.AutofillManager;

public final class NoopAutofillCallback extends AutofillManager.AutofillCallback {
    public static final NoopAutofillCallback INSTANCE = new NoopAutofillCallback();
}
