/*
 * Sends connection info for a session by combining the given session id and password with the
 * stored auth token, session code, name and device id, building the request with
 * RequestSetConnectionInfo.create and handing it to the repository on the IO dispatcher.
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
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
class UseCaseSetInterpreterNonSrcInSessionTokenMetadata(
    private val sessionTokenRepository: SessionMetadataRepository,
    private val sessionStorage: SessionDataStorage,
) : SetConnectionInfoUseCase {

    override suspend fun execute(sessionId: String, password: String?): NetworkResult<String, Unit> = withContext(Dispatchers.IO) {
        // A missing auth token or session code throws IllegalArgumentException here rather than
        // coming back as a NetworkResult; a missing name is sent as an empty string.
        val info = RequestSetConnectionInfo.create(
            sessionId = SessionId(sessionId),
            authToken = AuthToken(requireNotNull(sessionStorage.authToken)),
            sessionCode = requireNotNull(sessionStorage.sessionCode),
            name = Name(sessionStorage.name.orEmpty()),
            deviceId = DeviceId(sessionStorage.deviceId),
            password = password,
        )

        sessionTokenRepository.setConnectionInfo(info)
    }
}
