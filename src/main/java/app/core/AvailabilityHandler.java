/*
 * Handler that runs on a thread with a looper and acts only on message 1. For that message it asks
 * ApiAvailability for the availability code at GmsVersions.MIN_VERSION. For the listed codes it
 * shows an error notification, which carries a resolution PendingIntent when one exists. Any other
 * message is only logged as a warning.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

public final class AvailabilityHandler extends MainThreadHandler {
    public final ApiAvailability availability;
    public final Context appContext;

    public AvailabilityHandler(ApiAvailability availability, Context context) {
        // Uses the creating thread's looper when it has one and otherwise the main looper, so
        // construction also works on threads without a looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = availability;
        appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            LogInstrumentation.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
        } else {
            int requiredVersion = GmsVersions.MIN_VERSION;
            int code = availability.getAvailabilityCode(appContext, requiredVersion);
            int unusedVersionCode = PlayServicesUtil.versionCode;
            // only these status codes have a user-resolvable error notification
            if (code == 1
                    || code == 2
                    || code == 3
                    || code == 9) {
                Intent mobile = availability.getErrorResolutionIntent(code, appContext, "n");
                // The PendingIntent is immutable and updates any matching existing one. With no
                // resolution intent, the notification is shown without one.
                availability.showErrorNotification(appContext, code, mobile == null ? null : PendingIntent.getActivity(appContext, 0, mobile, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
    }

}
