package com.lorvotix.seltarix.main.roles.speaker.interaction

/** Captioning was switched on or off for the event. */
data class CaptionStatusEvent(val enabled: Boolean)
