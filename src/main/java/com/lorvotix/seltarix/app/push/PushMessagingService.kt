/*
 * Turns an incoming push message into a high-priority system notification. Title, body, type and
 * url are read from the data map first, and title and body fall back to the notification block. If
 * title or body is still missing, only an error is logged. The channel "push_channel" is created
 * on first use. A tap on a URL-type push with a non-blank url sends a broadcast limited to this
 * app's package; any other push opens the app's launch activity. RequestCodes.counter supplies
 * both the PendingIntent request code and the notification id, and it is advanced after each
 * notify.
 */
package com.lorvotix.seltarix.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.core.AppLoggerProvider
import app.core.NotificationPayload
import app.core.RequestCodes
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.seltarix.seltarix.R

class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val app = applicationContext
        AppLoggerProvider
            .info(
                "Push received from: ${message.from}, " +
                        "hasNotification: ${message.notification != null}, " +
                        "dataSize: ${message.data.size}"
            )

        val dataMap = message.data
        val dataTitle = dataMap["title"]
        val dataBody = dataMap["body"]
        val dataType = dataMap["type"]
        val dataUrl = dataMap["url"]

        val notificationTitle = message.notification?.title
        val notificationBody = message.notification?.body

        // The data field wins over the notification field. With data title "A" and notification
        // title "B" the result is "A"; with no data title it is "B".
        val rawTitle = dataTitle ?: notificationTitle
        val rawBody = dataBody ?: notificationBody
        // The type is matched to an enum name ignoring case, so "url" gives URL. A null or
        // unrecognised type finds nothing and becomes UNKNOWN.
        val type = NotificationType.entries.find {
            it.name.equals(dataType, ignoreCase = true)
        } ?: NotificationType.UNKNOWN
        // A blank url is treated the same as no url.
        val url = dataUrl?.takeIf { it.isNotBlank() }

        // Both title and body are required; a push with either one null gets no payload and ends
        // in the error branch.
        val payload = if (rawTitle != null && rawBody != null) {
            NotificationPayload(
                type = type,
                title = rawTitle,
                body = rawBody,
                url = url
            )
        } else {
            null
        }

        if (payload != null) {
            val parsedUrl = payload.url
            AppLoggerProvider
                .info(
                    "Push parsed: type=${payload.type} title=${payload.title} " +
                            "url=$parsedUrl"
                )

            val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            // The channel is created only when it is absent, so later pushes reuse it.
            if (notificationManager.getNotificationChannel("push_channel") == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "push_channel",
                        app.getString(R.string.push_channel_name),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
            }

            // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
            // is used there; older versions get only FLAG_UPDATE_CURRENT.
            val baseFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            // URL pushes go to the in-app click receiver; everything else just opens the app
            val launchIntent =
                if (payload.type == NotificationType.URL && !parsedUrl.isNullOrBlank()) {
                    // setPackage keeps the broadcast inside this app. The extras carry the type's
                    // name and the url for the receiver.
                    Intent("com.lorvotix.seltarix.NOTIFICATION_CLICKED").apply {
                        setPackage(app.packageName)
                        putExtra("notification_type", payload.type.name)
                        putExtra("notification_url", parsedUrl)
                    }
                } else {
                    // CLEAR_TOP with SINGLE_TOP brings back a running instance of the launch
                    // activity instead of stacking a new one. An empty Intent is used when the
                    // package has no launch intent.
                    app.packageManager.getLaunchIntentForPackage(app.packageName)?.apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    } ?: Intent()
                }

            // This repeats the test used to build launchIntent, so the broadcast intent is always
            // wrapped by getBroadcast and the activity intent by getActivity.
            val pendingIntent = if (
                payload.type == NotificationType.URL && !parsedUrl.isNullOrBlank()
            ) {
                // The request code is part of a PendingIntent's identity. Taking the counter's
                // current value keeps each notification's intent and extras separate from earlier
                // ones.
                PendingIntent.getBroadcast(
                    app,
                    RequestCodes.counter.get(),
                    launchIntent,
                    baseFlag
                )
            } else {
                PendingIntent.getActivity(
                    app,
                    RequestCodes.counter.get(),
                    launchIntent,
                    baseFlag
                )
            }

            // BigTextStyle lets a long body expand past one line. AutoCancel removes the
            // notification once it is tapped.
            val notification = NotificationCompat.Builder(app, "push_channel")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setStyle(
                    NotificationCompat.BigTextStyle().bigText(payload.body)
                )
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build()

            val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // getAndIncrement returns the same value the PendingIntent used as its request code
            // and then advances the counter, so the next push gets a new id and a new request
            // code.
            nm.notify(RequestCodes.counter.getAndIncrement(), notification)
        } else {
            AppLoggerProvider
                .error("Failed to parse notification payload")
        }
    }

    /**
     * A refreshed token is only logged here.
     */
    override fun onNewToken(token: String) {
        AppLoggerProvider
            .info("FCM token refreshed")
    }
}
