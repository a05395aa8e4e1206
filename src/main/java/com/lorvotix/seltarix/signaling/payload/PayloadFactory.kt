/*
 * Turns signaling requests into payload strings by creating one payload object from the method's
 * arguments plus the session id and session data storage given to this factory, then returning
 * that object's buildPayload result. The factory keeps no state beyond these two constructor
 * values, so calls can come in any order, and each call builds a fresh payload object. Methods
 * taking a UserRole convert it with toRoleName first, so the payload classes receive a role name
 * rather than the UserRole value.
 */
package com.lorvotix.seltarix.signaling.payload

import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import app.core.toRoleName
import com.lorvotix.seltarix.datastore.models.UserRole

/**
 * sessionId is the default identity for payloads, but several methods below pass a different id in
 * its place.
 */
class PayloadFactory(
    val sessionId: String,
    val sessionDataStorage: SessionDataStorage
) {
    fun getCanPublishPayload(canPublish: Boolean, sendMessage: Boolean = false) =
        CanPublishPayload(sessionId, sessionDataStorage, canPublish, sendMessage).buildPayload()

    fun getCanPublishTargetedIdPayload(canPublish: Boolean, targetSessionId: String) =
        CanPublishTargetedIdPayload(sessionId, sessionDataStorage, canPublish, targetSessionId).buildPayload()

    /**
     * streamSessionId takes the place of the factory's sessionId, so the factory's own id is not
     * used for this payload.
     */
    fun getCaptionFetchPayload(language: String, streamSessionId: String) =
        CaptioningFetchPayload(streamSessionId, sessionDataStorage, language).buildPayload()

    /**
     * The caller's additionalSessionId replaces the factory sessionId, and the constructor takes
     * userRole before language, the reverse of this method's parameter order.
     */
    fun getConnectPayload(language: String, userRole: String, additionalSessionId: String) =
        ConnectPayload(additionalSessionId, sessionDataStorage, userRole, language).buildPayload()

    fun getEndWaitingPayload(canPublish: Boolean) =
        EndWaitingPayload(sessionId, sessionDataStorage, canPublish).buildPayload()

    fun getGoodbyePayload() = GoodbyePayload(sessionId, sessionDataStorage).buildPayload()

    fun getHelloPayload() = HelloPayload(sessionId, sessionDataStorage).buildPayload()

    /**
     * When targetId is left out it stays null and is passed to the payload as null.
     */
    fun getInterpreterClearStatePayload(userRole: UserRole, targetId: String? = null): String {
        return InterpreterClearStatePayload(sessionId, sessionDataStorage, userRole.toRoleName(), targetId)
            .buildPayload()
    }

    fun getInterpreterConnectPayload(userRole: UserRole, room: String?, displayName: String?): String {
        return InterpreterConnectPayload(sessionId, sessionDataStorage, userRole.toRoleName(), room, displayName)
            .buildPayload()
    }

    fun getInterpreterSetPublishingStatusPayload(canPublish: Boolean) =
        InterpreterSetPublishingStatusPayload(sessionId, sessionDataStorage, canPublish).buildPayload()

    fun getInterpreterSetRoomPayload(room: String) =
        InterpreterSetRoomPayload(sessionId, sessionDataStorage, room).buildPayload()

    /**
     * The constructor receives outgoingSessionId before streamId, the reverse of this method's
     * parameter order, so swapping them here would mix up the two ids.
     */
    fun getInterpreterStartPublishPayload(streamId: String, outgoingSessionId: String) =
        InterpreterStartPublishingPayload(sessionId, sessionDataStorage, outgoingSessionId, streamId).buildPayload()

    fun getInterpreterStatePayload(
        userRole: UserRole,
        room: String?,
        roomId: String?,
        interpreterName: String? = null,
        currentLanguage: String? = null
    ): String {
        // interpreterName and currentLanguage default to null, so a caller giving only the role
        // and room values gets a payload built with both unset.
        return InterpreterSwapStatePayload(
            sessionId, sessionDataStorage, userRole.toRoleName(), room, roomId, interpreterName, currentLanguage
        ).buildPayload()
    }

    fun getInterpreterStopPublishPayload(outgoingSessionId: String) =
        InterpreterStopPublishingPayload(sessionId, sessionDataStorage, outgoingSessionId).buildPayload()

    fun getInterpreterUpdateStatePayload(
        userRole: UserRole,
        room: String?,
        roomId: String?,
        currentLanguage: String? = null,
        currentRoom: String? = null
    ): String {
        return InterpreterUpdateStatePayload(
            sessionId, sessionDataStorage, userRole.toRoleName(), room, roomId, currentLanguage, currentRoom
        ).buildPayload()
    }

    fun getLanguageChangePayload(
        previousSessionId: String,
        language: String,
        streamSessionId: String
    ): String {
        // Only previousSessionId and streamSessionId are passed, in that order, so the factory's
        // sessionId plays no part in this payload.
        return SpeakerIncomingLanguageUpdatePayload(
            previousSessionId,
            streamSessionId,
            sessionDataStorage,
            language
        ).buildPayload()
    }

    fun getLobbyWaitingPayload() = LobbyWaitingPayload(sessionId, sessionDataStorage).buildPayload()

    fun getMasterLogoutPayload() = MasterLogoutPayload(sessionId, sessionDataStorage).buildPayload()

    /**
     * isReconnect defaults to false, so an ordinary mic toggle only needs enable.
     */
    fun getMicHandlingPayload(enable: Boolean, isReconnect: Boolean = false): String =
        MicHandlingPayload(sessionId, sessionDataStorage, enable, isReconnect).buildPayload()

    fun getModeratorBlockStreamingWaitingPayload(waiting: Boolean) =
        ModeratorBlockWaitingPayload(sessionId, sessionDataStorage, waiting).buildPayload()

    /**
     * Unlike the other payloads, RaiseHandPayload takes the storage before the session id, and
     * each call here passes the fixed value -1 as its third argument.
     */
    fun getRaiseHandPayload(raiseHand: Boolean): String =
        RaiseHandPayload(sessionDataStorage, sessionId, -1, raiseHand).buildPayload()

    fun getResetPinPayload() = ResetPinPayload(sessionId, sessionDataStorage).buildPayload()

    fun getSingleWaitingPayload(disabled: Boolean) =
        SingleWaitingPayload(sessionId, sessionDataStorage, disabled).buildPayload()

    fun getStreamingPayload(streamId: String): String = StreamingPayload(sessionId, sessionDataStorage, streamId)
        .buildPayload()

    fun getSuccessLanguageSwitchPayload() = LanguageSwitchedPayload(sessionId, sessionDataStorage).buildPayload()

    fun getVideoHandlingPayload(enable: Boolean): String =
        VideoHandlingPayload(sessionId, sessionDataStorage, enable).buildPayload()

    fun getWaitingPayload(): String = HostWaitingPayload(sessionId, sessionDataStorage).buildPayload()

    /**
     * Like getLanguageChangePayload, this uses streamSessionId in place of the factory sessionId,
     * and it only builds and returns a string.
     */
    fun onIncomingSessionClear(language: String, streamSessionId: String): String =
        SpeakerIncomingLanguageResetPayload(streamSessionId, sessionDataStorage, language).buildPayload()
}
