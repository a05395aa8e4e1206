/*
 * Abstract base for a cancel-listening dialog tied to an activity; subclasses provide onCancel and
 * restore, release and show hooks.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class BaseCancelableDialog implements DialogInterface.OnCancelListener {
    public volatile boolean cancelled;

    public abstract Activity getActivity();

    public abstract void onRestore(Bundle bundle);

    public abstract void onRelease();

    public abstract void onShow();
}
