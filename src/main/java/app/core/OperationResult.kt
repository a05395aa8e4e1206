package app.core

/**
 * Outcome of the session-token request (SeltarixSessionTokenRepository): the minted token, or the
 * error Unit when the request failed. SessionMetadataHandler reads both.
 */
data class OperationResult(
    val token: String? = null,
    val error: Unit? = null,
)
