/*
 * Sends connection info for a speaker non-source session, taking credentials and identity from
 * session storage and handing the call to the metadata repository on the IO dispatcher. Unlike the
 * two RMTC use cases, it passes no STT source to the request factory.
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

class UseCaseSetSpeakerNonSrcSessionTokenMetadata(
    private val sessionTokenRepository: SessionMetadataRepository,
    private val sessionStorage: SessionDataStorage,
) : SetConnectionInfoUseCase {

    override suspend fun invoke(sessionId: String, pin: String?): NetworkResult<String, Unit> {
        return withContext(Dispatchers.IO) {
            val setConnectionInfoRequest = RequestSetConnectionInfo.forSpeakerNonSrc(
                sessionId = SessionId(sessionId),
                authToken = AuthToken(requireNotNull(sessionStorage.authToken)),
                translationUuid = requireNotNull(sessionStorage.translationUuid),
                name = Name(sessionStorage.name.orEmpty()),
                deviceId = DeviceId(sessionStorage.deviceId),
                password = pin,
            )
            // The repository's NetworkResult is returned as is, with no mapping or retry.
            sessionTokenRepository.setConnectionInfo(setConnectionInfoRequest)
        }
    }
}
