/*
 * Builds the room model for a user role from three backend calls and saves it in session storage.
 * invoke moves the work onto the IO dispatcher, and getRtcRoom starts the RTC sessions, event info
 * and captions status requests together, then waits for all of them. A failed sessions or event
 * info call ends with a DETAILS error, but a failed captions call only leaves the captioning
 * fields null. For speaker, interpreter and RMTC roles, the first active session's connection is
 * registered, and the token that comes back is written onto that session before the room is
 * stored.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.data.RoomDataMapper
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.authorization.rest.Toggles
import com.lorvotix.seltarix.datastore.SessionDataStore
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.metadata.rest.AuthToken
import com.lorvotix.seltarix.metadata.rest.DeviceId
import com.lorvotix.seltarix.metadata.rest.Name
import com.lorvotix.seltarix.metadata.rest.RequestSetConnectionInfo
import com.lorvotix.seltarix.metadata.rest.SessionId
import com.lorvotix.seltarix.metadata.rest.SessionMetadataRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Reads the auth token, socket URL, device id, name and languages from sessionStorage, and writes
 * the captions status and the finished room back to it.
 */
@Instrumented
class UseCaseGetRoom(
    private val authorizationRepo: AuthorizationRepository,
    private val sessionMetadataRepo: SessionMetadataRepository,
    private val sessionStorage: SessionDataStore,
) {
    /**
     * Callers get either the saved ModelRoom or an AuthorizationError; failed requests come back
     * as error results rather than exceptions.
     */
    suspend operator fun invoke(role: UserRole): NetworkResult<ModelRoom, AuthorizationError> =
        withContext(Dispatchers.IO) {
            getRtcRoom(role)
        }

    private suspend fun getRtcRoom(role: UserRole): NetworkResult<ModelRoom, AuthorizationError> =
        coroutineScope {
            // All three requests start before any await, so they run at the same time; if one of
            // them throws, coroutineScope cancels the others and the exception reaches the caller.
            val rtcRequest = async { authorizationRepo.getRtcSessions(true) }
            val eventInfoRequest = async { authorizationRepo.getEventInfo() }
            val captionsStatusRequest = async { authorizationRepo.getCaptionsStatus() }
            val eventInfoResponse = eventInfoRequest.await()
            val rtcSessionsResponse = rtcRequest.await()
            val captionsStatusResponse = captionsStatusRequest.await()

            // Only the sessions and event info results decide failure; a captions error falls
            // through.
            if (rtcSessionsResponse.error() != null || eventInfoResponse.error() != null) {
                return@coroutineScope NetworkResult(data = null, error = AuthorizationError.DETAILS)
            }
            // A response with no error but no data is still treated as a DETAILS failure.
            val entityEvent = eventInfoResponse.data() ?: return@coroutineScope NetworkResult(null, AuthorizationError.DETAILS)

            // captioning is null when the captions call failed, and the mapper gets it that way.
            val modelEvent = RoomDataMapper.buildEvent(entityEvent, captionsStatusResponse.data()?.captioning) ?: return@coroutineScope NetworkResult(
                null,
                AuthorizationError.DETAILS,
            )
            // When the event carries no toggles, a default Toggles instance is used.
            val toggles = entityEvent.toggles ?: Toggles()

            val allSessions =
                RoomDataMapper.buildSessions(rtcSessionsResponse.data())
            // This is stored before the room is built, so a null status is written even if a later
            // step fails.
            sessionStorage.setCaptionsStatus(captionsStatusResponse.data()?.status)
            val modelEventWithStatuses = RoomEventBuilder(
                role = role,
                toggles = toggles,
                modelEvent = modelEvent,
                sessions = allSessions,
            ).build()

            // The list is made mutable so one entry can be replaced with a copy that holds the
            // session token.
            val updatedSessions =
                RoomSessionsBuilder(
                    sessionsConfig = modelEventWithStatuses.sessionsConfig,
                    sessions = allSessions,
                ).build()
                    .toMutableList()

            val userRole = RoleResolver(role = role, userStatus = modelEventWithStatuses.userStatus).resolve()

            // For any other role no connection is registered, and the sessions keep the values the
            // builder gave them.
            if (role == UserRole.SPEAKER || role == UserRole.INTERPRETER || role == UserRole.RMTC) {
                // Register the connection of the first active session and store its session token
                allSessions.indexOfFirst { it.isActive }
                    .takeIf { it != -1 }
                    ?.let { index ->
                        val authToken = requireNotNull(sessionStorage.getAuthToken())
                        // requireNotNull throws if the auth token or socket URL is missing, which
                        // aborts the whole call before the room is saved.
                        val url = requireNotNull(sessionStorage.getSocketUrl())
                        val deviceId = sessionStorage.getDeviceId()
                        val name = sessionStorage.getName().orEmpty()
                        val currentSession = allSessions[index]

                        // Because of the role check above, else is reached only for INTERPRETER.
                        val requestSetConnectionInfo = when (role) {
                            UserRole.SPEAKER ->
                                RequestSetConnectionInfo.forSpeaker(
                                    sessionId = SessionId(currentSession.sessionId),
                                    token = AuthToken(authToken),
                                    socketUrl = url,
                                    name = Name(name),
                                    deviceId = DeviceId(deviceId),
                                    identity = currentSession.connection.identity,
                                )

                            // The RMTC request is the only one that also sends the stored
                            // available languages.
                            UserRole.RMTC ->
                                RequestSetConnectionInfo.forRmtc(
                                    sessionId = SessionId(currentSession.sessionId),
                                    token = AuthToken(authToken),
                                    socketUrl = url,
                                    name = Name(name),
                                    deviceId = DeviceId(deviceId),
                                    identity = currentSession.connection.identity,
                                    availableLanguages = sessionStorage.getAvailableLanguages(),
                                )

                            else ->
                                RequestSetConnectionInfo.forInterpreter(
                                    sessionId = SessionId(currentSession.sessionId),
                                    token = AuthToken(authToken),
                                    socketUrl = url,
                                    name = Name(name),
                                    deviceId = DeviceId(deviceId),
                                    identity = currentSession.connection.identity,
                                )
                        }

                        val response =
                            sessionMetadataRepo.setConnectionInfo(
                                body = requestSetConnectionInfo,
                            )
                        // The error is only logged; the room is still built and saved.
                        if (response.error() != null) {
                            Timber.a("POST /session-token error for sessionId: $${currentSession.sessionId}")
                        }
                        // With no token, the lambda ends and the session stays unchanged.
                        val sessionToken = response.data() ?: return@let

                        // The index comes from allSessions, so this needs updatedSessions to keep
                        // the same order and size. Example: for [inactive, active, active] the
                        // index is 1, and only entry 1 gets the token.
                        updatedSessions[index] = updatedSessions[index].copy(
                            authToken = sessionToken,
                        )
                    }
            }

            val event =
                ModelRoom(
                    event = modelEventWithStatuses,
                    sessions = updatedSessions,
                    userRole = userRole,
                )
            sessionStorage.saveRoom(modelRoom = event)
            // The success result carries the same room that was just saved.
            NetworkResult(data = event)
        }
}
