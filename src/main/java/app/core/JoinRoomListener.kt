package app.core

/** A screen that joins a room from its saved credentials. */
interface JoinRoomListener {
    fun joinRoom(
        token: String?,
        name: String?,
        pin: String?,
        url: String?,
        hubURL: String?,
        company: String?,
        eventId: String?,
        leadImage: String?,
        colorTheme: String?
    )
}
