/*
 * Follows the same flow as the RMTC non-source use case but builds the request with the RMTC
 * outgoing factory. The stored auth token, translation UUID, name, device id and STT source are
 * combined with the caller's session id and optional pin, then sent through the repository on the
 * IO dispatcher.
 */
package com.lorvotix.seltarix.metadata.interaction

import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.metadata.rest.AuthToken
import com.lorvotix.seltarix.metadata.rest.DeviceId
import com.lorvotix.seltarix.metadata.rest.Name
import com.lorvotix.seltarix.metadata.rest.RequestSetConnectionInfo
import com.lorvotix.seltarix.metadata.rest.SessionId
import com.lorvotix.seltarix.metadata.rest.SessionMetadataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseSetRMTCOutgoingSessionTokenMetadata(
    private val sessionTokenRepository: SessionMetadataRepository,
    private val sessionStorage: SessionDataStorage,
) : SetConnectionInfoUseCase {

    override suspend fun invoke(sessionId: String, pin: String?): NetworkResult<String, Unit> {
        // Storage reads and the repository call both run inside this IO block. Whatever
        // NetworkResult the repository returns becomes the value of invoke.
        return withContext(Dispatchers.IO) {
            val setConnectionInfoRequest = RequestSetConnectionInfo.forRmtcOutgoing(
                sessionId = SessionId(sessionId),
                authToken = AuthToken(requireNotNull(sessionStorage.authToken)),
                translationUuid = requireNotNull(sessionStorage.translationUuid),
                name = Name(sessionStorage.name.orEmpty()),
                deviceId = DeviceId(sessionStorage.deviceId),
                password = pin,
                sttSource = sessionStorage.sttSource
            )
            sessionTokenRepository.setConnectionInfo(setConnectionInfoRequest)
        }
    }
}
