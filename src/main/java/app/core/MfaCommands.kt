package app.core

import com.lorvotix.seltarix.authorization.rest.EntityLoginEventData

/**
 * What the MFA view model posts to its screen (FragmentMfa): progress and errors of the code
 * request, of the code check and of the login that follows.
 */
sealed class RequestCommand {
    object ShowRequest : RequestCommand()

    object HideProgress : RequestCommand()

    class Error(@JvmField val text: String) : RequestCommand()
}

sealed class ConfirmationCommand {
    object ShowCheck : ConfirmationCommand()

    class Error(@JvmField val text: String) : ConfirmationCommand()
}

sealed class MfaCommand {
    object Hide : MfaCommand()
}

/** The login is running; cancelling its progress cancels the login. */
object Connecting

/** A login error, shown in a dialog. */
class ErrorMessage(@JvmField val text: String)

/** A speaker sent to the lobby: the event's name and lobby message. */
class Success(@JvmField val data: EntityLoginEventData)
