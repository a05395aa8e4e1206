package app.core

/** Captioning switched on or off for the event (the captioning-status signal). */
data class CaptionStatusEvent(val enabled: Boolean)
