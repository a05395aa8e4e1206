package com.lorvotix.seltarix.app.push

/**
 * The kind of a push, from its data field `type`: a URL to open on tap, or anything else.
 */
enum class NotificationType {
    URL,
    UNKNOWN,
}
