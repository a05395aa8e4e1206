/*
 * Dialog click listener that launches a resolution intent from a host chosen by kind, then always
 * dismisses the dialog. Kind 0 treats the host as a GoogleApiActivity and any other kind as a
 * ResolutionHost; both start the intent for a result with request code 2. A missing target
 * activity is logged, not rethrown.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

public final class ResolutionDialogListener implements DialogInterface.OnClickListener {
    public final Intent intent;
    public final Object host;
    public final int kind;

    public ResolutionDialogListener(Intent intent, Object object, int i) {
        this.kind = i;
        this.intent = intent;
        this.host = object;
    }

    public final void startResolution() {
        switch (this.kind) {
            case 0:
                Intent resolutionIntent = this.intent;
                // A null intent makes the click do nothing beyond the dismissal in onClick.
                if (resolutionIntent != null) {
                    ((GoogleApiActivity) this.host).startActivityForResult(resolutionIntent, 2);
                    return;
                }
                return;
            default:
                Intent resolutionIntent2 = this.intent;
                if (resolutionIntent2 != null) {
                    ((ResolutionHost) this.host).startActivityForResult(resolutionIntent2, 2);
                    return;
                }
                return;
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            startResolution();
        } catch (ActivityNotFoundException e) {
            String str = "Failed to start resolution intent.";
            // Builds whose fingerprint contains "generic" get a longer message that names the
            // likely emulator cause.
            if (true == Build.FINGERPRINT.contains("generic")) {
                str = "Failed to start resolution intent. This may occur when resolving Google Play services connection issues on emulators with Google APIs but not Google Play Store.";
            }
            LogInstrumentation.e("DialogRedirect", str, e);
        } finally {
            // Runs on both success and failure, so the dialog does not stay open after a click.
            dialogInterface.dismiss();
        }
    }
}
