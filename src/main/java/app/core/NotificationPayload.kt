package app.core

import com.lorvotix.seltarix.app.push.NotificationType

/** What a push shows: its kind, title and body, and the URL a tap opens, if any. */
data class NotificationPayload(
    val type: NotificationType,
    val title: String,
    val body: String,
    val url: String?,
)
