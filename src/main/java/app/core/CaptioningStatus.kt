package app.core

/** Captioning was switched on or off for the event. */
data class CaptioningStatus(val captioningEnabled: Boolean) : UiEvent
