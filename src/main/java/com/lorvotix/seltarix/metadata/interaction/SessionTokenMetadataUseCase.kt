package com.lorvotix.seltarix.metadata.interaction

import app.core.OperationResult
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.metadata.rest.RequestSetConnectionInfo
import com.lorvotix.seltarix.metadata.rest.SeltarixSessionTokenRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the backend for a session token carrying this client's connection metadata. The generated
 * wiring makes one per publishing channel, told apart by [kind]: 0 the interpreter's incoming and
 * 1 its outgoing channel (InterpreterViewModel), 2 the RMTC's incoming and 3 its outgoing channel
 * (RmtcViewModel; the translator takes 2), 4 the floor speaker (SpeakerViewModel). Only the
 * outgoing channels are given a language by their callers.
 */
class SessionTokenMetadataUseCase(
    private val repository: SeltarixSessionTokenRepository,
    private val storage: SessionDataStorage,
    private val kind: Int,
) {
    suspend fun setSessionTokenMetadata(sessionId: String, language: String?): OperationResult =
        withContext(Dispatchers.IO) {
            val authToken = storage.authToken
            val userId = storage.userId
            val name = storage.name.orEmpty()
            val deviceId = storage.deviceId
            val request = when (kind) {
                0 -> RequestSetConnectionInfo.Companion.createIncoming(sessionId, authToken, userId, name, deviceId, language)
                1 -> RequestSetConnectionInfo.Companion.createOutgoing(sessionId, authToken, userId, name, deviceId, language)
                2 -> RequestSetConnectionInfo.Companion.createIncomingWithCloneWindow(sessionId, authToken, userId, name, deviceId, language, false)
                3 -> RequestSetConnectionInfo.Companion.createOutgoingWithCloneWindow(sessionId, authToken, userId, name, deviceId, language, false)
                4 -> RequestSetConnectionInfo.Companion.createIncomingSpeaker(sessionId, authToken, userId, name, deviceId)
                else -> throw AssertionError(kind)
            }
            repository.setConnectionInfo(request)
        }
}
