package app.core

/** A stream session's id as the key of TokenCache. */
data class SessionKey(val sessionId: String)
