package app.core

/** Result of the shell's repeated token check (VMMain.eventTokenData). */
sealed interface EventToken

/** The token is still valid. */
data object EventTokenValid : EventToken

/** The token failed the check; a titled error sends the user back to login. */
data class EventTokenError(val title: String?, val message: String) : EventToken
