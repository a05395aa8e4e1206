package app.core

/** The host or a moderator logged this user out: the dialog's title and message. */
data class LogoutAlert(val title: String, val message: String) : UiEvent
