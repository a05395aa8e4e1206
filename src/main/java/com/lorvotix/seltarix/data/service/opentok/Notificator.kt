/*
 * Lets any service promote itself to the foreground with the session notification, built the same
 * way as in FakeService. A tap reopens ManageLiveSessionActivity, the accent colour comes from the
 * app theme, and on Android O and later a channel is created first. The channel helper and the
 * constants are private to the file. Their values match FakeService's, so both post into the same
 * channel under foreground ID 1.
 */
package com.lorvotix.seltarix.data.service.opentok

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.ManageLiveSessionActivity
import team.magora.android.util.AndroidUtils

/**
 * The notification ID is fixed, so calling this again replaces the existing notification rather
 * than adding one.
 */
fun Service.startForegroundWithNotification(contentText: String) {

    // Invoked when the notification is clicked
    val intent = Intent(this, ManageLiveSessionActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
    // Request code 0 with FLAG_UPDATE_CURRENT yields one shared PendingIntent across calls.
    // FakeService gets that same one too, since its intent targets the same activity and flags are
    // not part of intent matching.
    val pendingIntent = PendingIntent.getActivity(
        this, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT)

    val themeColor = AndroidUtils.getThemeColor(this, R.style.Theme_Seltarix, R.attr.colorAccent)
    val channelId: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channelName = getString(R.string.connection_status)
        // Returns ID_NOTIFICATION_CHANNEL, so the builder always gets the fixed channel ID.
        createNotificationChannel(channelName)
    } else {
        // If earlier version channel ID is not used and the mChannelId field is ignored
        ""
    }

    val notificationBuilder = NotificationCompat.Builder(this, channelId)
    val notification = notificationBuilder
        .setContentTitle(getString(R.string.connected_to_session))
        .setContentText(contentText)
        .setContentIntent(pendingIntent)
        .setSmallIcon(R.drawable.ic_seltarix_white_24dp)
        .setColor(themeColor)
        .build()

    startForeground(ID_NOTIFICATION_FOREGROUND, notification)
}

/**
 * Registering an ID that already exists leaves a single channel, so calling this on every
 * promotion does not pile up channels.
 */
@TargetApi(Build.VERSION_CODES.O)
private fun Context.createNotificationChannel(channelName: String): String {
    val chan = NotificationChannel(ID_NOTIFICATION_CHANNEL, channelName, NotificationManager.IMPORTANCE_NONE)
    chan.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    service.createNotificationChannel(chan)
    return ID_NOTIFICATION_CHANNEL
}

private const val ID_NOTIFICATION_CHANNEL = "connection_channel"
private const val ID_NOTIFICATION_FOREGROUND = 1
