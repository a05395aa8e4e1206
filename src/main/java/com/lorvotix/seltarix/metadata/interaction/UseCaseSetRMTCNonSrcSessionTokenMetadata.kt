/*
 * Builds a connection-info request for one session from values kept in session storage, sends it
 * through the metadata repository and returns the repository's result unchanged. The storage
 * reads, the request building and the call all run on the IO dispatcher, and the request comes
 * from the RMTC non-source factory.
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

class UseCaseSetRMTCNonSrcSessionTokenMetadata(
    private val sessionTokenRepository: SessionMetadataRepository,
    private val sessionStorage: SessionDataStorage,
) : SetConnectionInfoUseCase {

    override suspend operator fun invoke(sessionId: String, pin: String?): NetworkResult<String, Unit> {
        return withContext(Dispatchers.IO) {
            // requireNotNull throws IllegalArgumentException when the stored auth token or
            // translation UUID is null, so that failure is thrown rather than returned as a
            // NetworkResult. A null name is sent as an empty string, and a null pin is passed on
            // as the password.
            val setConnectionInfoRequest = RequestSetConnectionInfo.forRmtcNonSrc(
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
