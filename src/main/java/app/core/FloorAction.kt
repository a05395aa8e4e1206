package app.core

/** A floor request or a raised hand, sent on the connection manager's state channel. */
enum class FloorAction : SessionEvent {
    REQUEST_FLOOR,
    RAISE_HAND,
}
