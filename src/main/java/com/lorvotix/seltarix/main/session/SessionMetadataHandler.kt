/*
 * Resolves the stream session token for a session: a cached token when caching is on, otherwise
 * either a fresh token requested through SessionTokenMetadataUseCase or the token already stored
 * on the session. Tokens are cached per SessionKey in the TokenCache map, which shouldRequestToken
 * also reads, so once a session's token is cached no further request is made for it until
 * clearCache empties the map.
 */
package com.lorvotix.seltarix.main.session

import app.core.CachedToken
import app.core.LoggerHolder
import app.core.SessionKey
import app.core.TokenCache
import com.lorvotix.seltarix.datastore.models.ModelSession
import com.lorvotix.seltarix.metadata.interaction.SessionTokenMetadataUseCase

class SessionMetadataHandler(
    private val cache: TokenCache = TokenCache(),
    private val interaction: SessionTokenMetadataUseCase,
    private val cacheEnabled: Boolean,
    private val refreshAlways: Boolean = false
) {
    fun clearCache() {
        cache.tokenMap.clear()
    }

    private fun cacheSessionToken(sessionId: String, token: String) {
        if (cacheEnabled) {
            LoggerHolder.log("Cache sessionToken for session: $sessionId")
            cache.tokenMap[SessionKey(sessionId)] = CachedToken(token)
        }
    }

    suspend fun getUpdatedSessionToken(session: ModelSession, languageCode: String?): String {
        // With caching off this early return is skipped, but shouldRequestToken still reads the
        // same map.
        if (cacheEnabled && SessionKey(session.streamSessionId) in cache.tokenMap) {
            LoggerHolder.log("Token for session: ${session.streamSessionId} is cached")
            return cache.tokenMap[SessionKey(session.streamSessionId)]!!.token
        }

        val groupToken = session.streamSessionToken
        val groupLanguage = session.language
        val groupSessionId = session.streamSessionId
        val getTokenFromEndpoint = shouldRequestToken(session)

        if (getTokenFromEndpoint) {
            // An explicit languageCode wins over the session's own language.
            val targetLanguage = languageCode ?: groupLanguage.code
            LoggerHolder.log("Request session token for $groupLanguage with ID = $groupSessionId")
            val tokenResult = interaction.setSessionTokenMetadata(groupSessionId, targetLanguage)
            
            // An error is only logged; the flow still goes on to use or fall back from the
            // result's token.
            if (tokenResult.error != null) {
                LoggerHolder.log("POST /session-token error for sessionId: \$${session.streamSessionId}")
            }

            val streamSessionToken: String? = tokenResult.token?.also {
                cacheSessionToken(session.streamSessionId, it)
            }
            // When the result carries no token, the session's stored token is returned and, unlike
            // a fetched token, is not cached here.
            return streamSessionToken ?: session.streamSessionToken
        }

        // Caching the stored token means the next call returns at the cache check instead of
        // coming here again.
        cacheSessionToken(groupSessionId, groupToken)
        return groupToken
    }

    // A new token is requested only when none is cached for the session yet
    fun shouldRequestToken(session: ModelSession): Boolean {
        // Beyond the cache check, a request also needs refreshAlways or a session whose isFloor is
        // false, so a floor session with refreshAlways false always keeps its stored token.
        return (refreshAlways || !session.isFloor) && SessionKey(session.streamSessionId) !in cache.tokenMap
    }
}
