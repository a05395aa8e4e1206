package app.core

/**
 * An event a session view model posts for its screen to show (the interpreter's alerts, the
 * translator's dialogs). The moderator's and event's notices without data are nested here.
 */
interface UiEvent {
    object StreamBlocked : UiEvent
    object StreamUnblocked : UiEvent
    object AudioMuted : UiEvent
    object AudioUnmuted : UiEvent
    object EventUpdated : UiEvent
}
