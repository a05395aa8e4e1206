package app.core

/** The event ended: the dialog's title and message. */
data class EventEndedAlert(val title: String, val message: String) : UiEvent
