/*
 * Handles the broadcast sent when a notification is tapped: for the NOTIFICATION_CLICKED action
 * with a "URL" type and a non-blank URL it opens that URL in a viewer app. Any other action, type
 * or a blank URL is only logged.
 */
package com.lorvotix.seltarix.app.push;

import app.core.Checks;
import app.core.LoggerHolder;
import app.core.StringSearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(intent, "intent");
        LoggerHolder.logger.log("NotificationClickReceiver: received intent action=" + intent.getAction());
        String action = intent.getAction();
        if (Checks.areEqual(action, "com.lorvotix.seltarix.NOTIFICATION_CLICKED")) {
            String stringExtra = intent.getStringExtra("notification_type");
            String stringExtra2 = intent.getStringExtra("notification_url");
            LoggerHolder.logger.log("NotificationClickReceiver: type=" + stringExtra + " url=" + stringExtra2);
            if (Checks.areEqual(stringExtra, "URL") && stringExtra2 != null && !StringSearch.isBlank(stringExtra2)) {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(stringExtra2));
                // Starting an activity from a receiver's non-activity context requires a new task.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                LoggerHolder.logger.log("NotificationClickReceiver: opened URL in browser");
            }
        }
    }
}
