/*
 * Runs a started Android service whose only work is to go foreground with an ongoing notification;
 * tapping it reopens ManageLiveSessionActivity. LanvarelServiceImpl starts and stops it. Each
 * onStartCommand builds the notification and then calls startForeground, first creating the
 * notification channel on Android O and later. It never binds, and it keeps no state between calls
 * beyond its two companion constants.
 */
package com.lorvotix.seltarix.data.service.lanvarel

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.ManageLiveSessionActivity
import team.magora.android.util.AndroidUtils

class FakeService : Service() {

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Every start request, repeated ones included, rebuilds and re-posts the notification. The
     * restart policy returned is whatever the base Service class returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val tapToOpenStr = getString(R.string.tap_to_open)
        showForegroundNotification(tapToOpenStr)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun showForegroundNotification(contentText: String) {

        // Invoked when the notification is clicked
        val intent = Intent(applicationContext, ManageLiveSessionActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing ManageLiveSessionActivity at the top of
            // its task, handing it the intent through onNewIntent instead of creating a second
            // copy. Any activities above it are finished.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
        // updated in place rather than duplicated.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)

        val themeColor = AndroidUtils.getThemeColor(this, R.style.Theme_Seltarix, R.attr.colorAccent)
        val channelId: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.connection_status)
            // createNotificationChannel returns the ID it registered, so channelId here is always
            // ID_NOTIFICATION_CHANNEL.
            createNotificationChannel(ID_NOTIFICATION_CHANNEL, channelName)
        } else {
            // If earlier version channel ID is not used and the mChannelId field is ignored
            ""
        }

        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
        val notification = notificationBuilder
                .setContentTitle(getString(R.string.connected_to_session))
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_seltarix_white_24dp)
                .setColor(themeColor)
                .build()

        // The notification ID is fixed at 1, so a later start replaces this notification instead
        // of stacking a new one.
        startForeground(ID_NOTIFICATION_FOREGROUND, notification)
    }

    /**
     * Only called behind the SDK check above, because NotificationChannel exists from Android O.
     * Registering an ID that already exists leaves a single channel, so repeating this on every
     * start at most updates its name.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE)
        // VISIBILITY_PUBLIC lets the notification's full content show on the lock screen.
        chan.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        val service = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    companion object {
        private const val ID_NOTIFICATION_CHANNEL = "connection_channel"
        private const val ID_NOTIFICATION_FOREGROUND = 1
    }
}
