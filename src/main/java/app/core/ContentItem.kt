package app.core

/**
 * The MFA resend countdown (MfaTimer): TimerCleared when it starts, a TextItem with the seconds
 * left each second, TimerFinished when the code may be requested again.
 */
abstract class ContentItem

class TimerCleared(@JvmField val text: String) : ContentItem()

object TimerFinished : ContentItem()
