/*
 * Drives PushMessagingService directly with a hand-built RemoteMessage, with no FCM connection
 * involved. It reads the result through Robolectric's shadows: first the NotificationManager's
 * posted notifications, then the application's started activities. The test fires the
 * notification's content intent itself, standing in for the user's tap, and then checks the view
 * intent that results.
 */
package com.lorvotix.seltarix.app.push

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A URL push posts a notification; tapping it opens the URL in a viewer. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun urlPushPostsNotificationAndTapOpensUrl() {
        val app: Application = RuntimeEnvironment.getApplication()
        // create() runs onCreate only; the service is neither bound nor started by an intent.
        val service = Robolectric.buildService(PushMessagingService::class.java).create().get()

        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Session starts")
                .addData("body", "The keynote starts in five minutes")
                .addData("type", "url")
                .addData("url", "https://example.org/agenda")
                .build()
        )

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        // Exactly one, so a message that posted twice would fail here.
        assertEquals(1, posted.size)
        assertEquals("Session starts", shadowOf(posted[0]).contentTitle)

        // The tap: the notification's content intent reaches NotificationClickReceiver through the
        // manifest, which opens the URL.
        posted[0].contentIntent.send()
        // Lets the work queued by send() run, so the receiver has started its activity before the
        // check.
        ShadowLooper.idleMainLooper()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/agenda", opened.dataString)
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
