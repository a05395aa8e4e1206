package app.core

/**
 * One row of the participants list: the name, the connection's id and whether it is the host.
 * The role screens send a list of these as JSON; removal matches by equality on all three.
 */
data class ParticipantItem(
    val name: String?,
    val id: String?,
    val isMaster: Boolean
)
