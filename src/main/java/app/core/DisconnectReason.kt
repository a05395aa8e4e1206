package app.core

/** Why a session view model left its session: a deep link to another event, or the user's stop. */
enum class DisconnectReason {
    DEEPLINK,
    STOPPED,
}
