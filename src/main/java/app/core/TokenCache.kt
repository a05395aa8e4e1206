package app.core

/** Session tokens by stream session, shared by SessionMetadataHandlers that are given the same cache. */
class TokenCache {
    val tokenMap = HashMap<SessionKey, CachedToken>()
}
