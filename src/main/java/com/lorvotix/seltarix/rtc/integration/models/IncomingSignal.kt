/*
 * Turns signaling messages, each a type string plus a raw string payload, into typed
 * IncomingSignal values for the rest of the app to act on. createByType is the single entry point:
 * it switches on the type and hands the payload to a private builder. Most builders read one field
 * group of SignalingIncomingPayload; the rest decode a small payload class with a Json instance
 * set to be lenient and to ignore unknown keys. Unmatched types and some statuses come back as an
 * Empty object rather than null. isIncomingSignal lets callers check a type against a fixed set
 * before dispatching.
 */
package com.lorvotix.seltarix.rtc.integration.models

import app.core.AppLogger
import app.core.PollModel
import app.core.NetworkUtils
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.datastore.models.Language
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import com.lorvotix.seltarix.voting.models.EntityPoll
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject

/**
 * Each subtype fixes signalId from a companion constant, while connectionId is supplied per
 * instance. Several subtypes share a signalId, for example the host and moderator audio toggles.
 * Branching on the exact type is therefore more precise than comparing signalId.
 */
sealed class IncomingSignal(val signalId: String) {
    abstract val connectionId: String

    /**
     * Every field is nullable and is copied as it stands from the AIST metadata group of the
     * payload, so consumers must handle missing values themselves.
     */
    data class AistMetadata(
        override val connectionId: String,
        val eventId: String?,
        val language: String?,
        val text: String?,
        val speaker: String?,
        val speakerId: String?,
        val audioBase64: String?,
        val sequenceNumber: Int?,
        val audioLengthInMs: Long?,
        val startDate: String?,
        val endDate: String?
    ) : IncomingSignal(signalId = AIST_METADATA)

    /**
     * Built for the CAPTIONING_MESSAGE type, but it reports CAPTIONING as its signalId.
     */
    data class CaptionTextMessage(
        override val connectionId: String,
        val captioningText: String,
        val captioningType: String,
        val captioningLang: String,
        val speaker: String
    ) : IncomingSignal(signalId = CAPTIONING)

    /**
     * Built from TRANSCRIPT_STATUS payloads, except the literal "PENDING", which becomes Empty
     * instead.
     */
    data class CaptionStatusMessage(
        override val connectionId: String,
        val captioningEnabled: Boolean
    ) : IncomingSignal(signalId = TRANSCRIPT_STATUS)

    data class SyncSpeakerData(override val connectionId: String, val isAllowed: Boolean) :
        IncomingSignal(ID_SYNC_SPEAKER_DATA)

    /**
     * No branch of createByType builds this type; USER_STATE_CHANGED is mapped to Empty there.
     */
    data class SyncUserStateChangedData(
        override val connectionId: String,
        val streamsData: SignalingIncomingPayload.SyncSpeakerDataUpdateStreams
    ) : IncomingSignal(USER_STATE_CHANGED)

    data class UserDisconnectedData(
        override val connectionId: String,
        val userId: String?,
        val userRole: String?,
    ) : IncomingSignal(USER_DISCONNECTED)

    /**
     * The default empty connectionId lets createEventUpdated build it with no arguments, because
     * that type carries no payload fields.
     */
    data class EventUpdated(
        override val connectionId: String = "",
    ) : IncomingSignal(EVENT_UPDATED)

    data class HostMutesOrUnmutesAudio(override val connectionId: String, val hasAudio: Boolean) :
        IncomingSignal(ID_TOGGLE_SPEAKER_AUDIO)

    /**
     * Produced two ways: decoded from an update-streaming-state JSON payload, or derived from a
     * SWITCH_STREAM_BLOCK payload whose initiator is not a moderator.
     */
    data class HostAllowOrDisallowStreaming(
        override val connectionId: String,
        val canPublish: Boolean,
        val permissionCancelled: Boolean
    ) : IncomingSignal(ID_UPDATE_STATE)

    data class ModeratorMutesOrUnmutesAudio(
        override val connectionId: String,
        val hasAudio: Boolean
    ) : IncomingSignal(ID_TOGGLE_SPEAKER_AUDIO)

    data class ModeratorForceLogout(
        override val connectionId: String
    ) : IncomingSignal(ID_MODERATOR_FORCE_LOGOUT)

    data class ModeratorUpdateStreamBlockedState(
        override val connectionId: String,
        val sessionId: String,
        val isBlocked: Boolean
    ) : IncomingSignal(SWITCH_STREAM_BLOCK)

    /**
     * createUpdateMuteStateSignal passes only connectionId and canPublish, so hostPresent stays at
     * its false default for every instance built here.
     */
    data class ModeratorAllowOrDisallowStreaming(
        override val connectionId: String,
        val canPublish: Boolean,
        val hostPresent: Boolean = false
    ) : IncomingSignal(ID_UPDATE_MUTE_STATE)

    data class HostForceLogout(override val connectionId: String) :
        IncomingSignal(ID_HOST_FORCE_LOGOUT)

    /**
     * lowerRaisedHand fills connectionId with the LOWER_RAISED_HAND command string itself rather
     * than a real connection id.
     */
    data class LowerRaisedHand(
        override val connectionId: String,
    ) : IncomingSignal(signalId = LOWER_RAISED_HAND_COMMAND)

    data class ModeratorSwitchLanguages(
        override val connectionId: String,
        val incomingLanguage: String,
        val outgoingLanguage: String,
    ) : IncomingSignal(signalId = SWITCH_USER_LANGS)

    data class ForceSendToLobby(
        override val connectionId: String,
    ) : IncomingSignal(FORCE_SEND_TO_LOBBY)

    /**
     * The default connectionId equals ID_EMPTY, and createChat relies on it by never passing a
     * connection id.
     */
    data class IncomingChatData(
        override val connectionId: String = "--EMPTY--",
        val id: String,
        val time: String,
        val label: String,
        val author: String?,
        val userDetails: String,
        val text: String,
        val chatType: String,
        val isSystem: Boolean? = false,
        val userRole: String,
        val sessionId: String?,
        val room: String,
        val hidden: Boolean,
    ) : IncomingSignal(signalId = ID_CHAT)

    /**
     * It shares the ID_CHAT signalId with IncomingChatData, so only the type tells a private
     * message from a room message. Unlike the room variant, author and isSystem are non-null here.
     */
    data class IncomingPrivateChatData(
        override val connectionId: String = "--EMPTY--",
        val id: String,
        val time: String,
        val label: String,
        val author: String,
        val userDetails: String,
        val text: String,
        val chatType: String,
        val isSystem: Boolean,
        val userRole: String,
        val sessionId: String?,
        val room: String,
        val hidden: Boolean,
    ) : IncomingSignal(signalId = ID_CHAT)

    /**
     * message is never null when built by createChatUpdate, because each field is read with a safe
     * call. A payload without a message yields an UpdateEntityMessage whose fields are all null.
     */
    data class UpdateChatSignalMessages(
        override val connectionId: String,
        val typeUpdate: String?,
        val operation: String?,
        val room: String?,
        val message: UpdateEntityMessage?
    ) : IncomingSignal(signalId = ID_UPDATE_CHAT)

    data class FlorLanguageChangeMessage(
        override val connectionId: String,
        val fromLanguage: Language,
        val toLanguage: Language
    ) : IncomingSignal(signalId = CAPTIONS_FLOOR_LANGUAGE_CHANGED)

    data class NewPinGenerated(
        override val connectionId: String,
        val newPin: String
    ) : IncomingSignal(signalId = PIN_CODE_REGENERATED)

    data class EventEnded(
        override val connectionId: String,
    ) : IncomingSignal(signalId = ID_EVENT_ENDED)

    /**
     * data holds one entry per non-moderator user found in a HELLO payload, and it is empty when
     * the payload is empty or has no hello list.
     */
    data class HelloMessage(
        override val connectionId: String,
        val data: List<UserHelloData>
    ) : IncomingSignal(signalId = HELLO)

    /**
     * Returned for unknown types and for payloads that should be ignored; its connectionId equals
     * its signalId.
     */
    object Empty : IncomingSignal(signalId = ID_EMPTY) {
        override val connectionId = ID_EMPTY
    }

    /**
     * Poll outcomes are grouped so callers can handle them in one branch. Only NewPoll carries
     * ID_POLL; the three objects carry ID_EMPTY.
     */
    sealed class Polls(signalId: String) : IncomingSignal(signalId = signalId) {
        data class NewPoll(
            override val connectionId: String,
            val poll: PollModel,
        ) : Polls(ID_POLL)

        object PollClosed : Polls(ID_EMPTY) {
            override val connectionId = ID_EMPTY
        }

        object PollCompleted : Polls(ID_EMPTY) {
            override val connectionId = ID_EMPTY
        }

        object Empty : Polls(ID_EMPTY) {
            override val connectionId = ID_EMPTY
        }
    }

    /**
     * The properties are var because createHelloData first builds a blank instance and then
     * overwrites fields as it finds them in the user's state object.
     */
    data class UserHelloData(
        var userId: String?,
        var name: String,
        var audio: Boolean,
        var value: Boolean,
        var isHost: Boolean,
        var userRole: String,
        var userLanguage: String
    )

    companion object {

        /**
         * Parses "poll" payloads with a Json configured by getJson. The instance is built once,
         * when the companion is initialised.
         */
        private val pollSignalParser = PollSignalParser(getJson())
        /**
         * Each call returns a new Json instance with the same settings. Leniency and
         * ignoreUnknownKeys let payloads carry extra or loosely formatted fields without failing
         * decoding.
         */
        private fun getJson() = Json {
            isLenient = true
            ignoreUnknownKeys = true
            encodeDefaults = true
        }

        /**
         * Poll status values that createSignalPool compares against the payload's poll status.
         */
        private const val CANCELLED = "CANCELLED"
        private const val COMPLETED = "COMPLETED"
        private const val CLOSED = "CLOSED"
        /**
         * Role strings; MODERATOR and SPEAKER are compared with initiator roles and user roles in
         * the builders below.
         */
        private const val INTERPRETER = "UI_INTERPRETER"
        private const val SPEAKER = "UI_SPEAKER"
        private const val MODERATOR = "UI_MODERATOR"
        private const val AUDIENCE = "UI_AUDIENCE"
        private const val RUNNING = "RUNNING"

        // Signal pin code regenerated
        private const val PIN_CODE_REGENERATED = "PIN_CODE_REGENERATED"

        // Signal types START
        private const val SWITCH_STREAM_BLOCK = "SWITCH_STREAM_BLOCK"
        private const val SWITCH_STREAM_MUTE = "SWITCH_STREAM_MUTE"
        private const val CAPTIONING = "CAPTIONING"
        private const val TRANSCRIPT_STATUS = "TRANSCRIPT_STATUS"
        private const val AIST_METADATA = "AIST_METADATA"
        private const val SWITCH_USER_LANGS = "SWITCH_USER_LANGS"
        private const val LOWER_RAISED_HAND_COMMAND = "LOWER_RAISED_HAND"
        private const val EVENT_UPDATED = "EVENT_UPDATED"
        private const val CAPTIONING_MESSAGE = "CAPTIONING_MESSAGE"
        private const val CAPTIONS_FLOOR_LANGUAGE_CHANGED =
            "CAPTIONS_FLOOR_LANGUAGE_CHANGED"
        private const val USER_DISCONNECTED = "USER_DISCONNECTED"
        private const val USER_STATE_CHANGED = "USER_STATE_CHANGED"
        private const val POLL_STATUS = "POLL_STATUS"
        private const val FORCE_SEND_TO_LOBBY = "USER_RETURNED_TO_LOBBY"
        private const val HELLO = "HELLO"
        private const val LOGOUT_FROM_SESSION = "LOGOUT_FROM_SESSION"
        private const val FORCE_USER_LOGOUT = "FORCE_USER_LOGOUT"

        /**
         * Lower-case, hyphenated identifiers; like the upper-case ones above, they serve as both
         * dispatch keys in createByType and signalId values.
         */
        private const val ID_SYNC_SPEAKER_DATA: String = "sync-speaker-data"
        private const val ID_TOGGLE_SPEAKER_AUDIO: String = "toggle-speaker-audio"
        private const val ID_UPDATE_STATE: String = "update-streaming-state"
        private const val ID_UPDATE_MUTE_STATE: String = "update-mute-state"
        private const val ID_MODERATOR_FORCE_LOGOUT: String = "user-force-logout"
        private const val ID_HOST_FORCE_LOGOUT: String = "speaker-force-logout"
        private const val ID_EVENT_ENDED: String = "event-ended"
        private const val ID_POLL: String = "poll"
        private const val ID_CHAT: String = "chat"
        private const val ID_PERSONAL_CHAT: String = "personal-chat"
        private const val ID_CHAT_NOTIFICATION: String = "chat-notification"
        private const val ID_UPDATE_CHAT: String = "update-chat"
        private const val ID_EMPTY: String = "--EMPTY--"

        /**
         * Only these types pass isIncomingSignal. Some types createByType handles, such as HELLO,
         * AIST_METADATA, TRANSCRIPT_STATUS or CAPTIONING_MESSAGE, are not in the set, so a caller
         * that filters first would not dispatch them.
         */
        private val signalIds = setOf(
            ID_UPDATE_STATE,
            ID_SYNC_SPEAKER_DATA,
            ID_TOGGLE_SPEAKER_AUDIO,
            ID_UPDATE_MUTE_STATE,
            ID_HOST_FORCE_LOGOUT,
            ID_MODERATOR_FORCE_LOGOUT,
            FORCE_SEND_TO_LOBBY,
            ID_POLL,
            SWITCH_STREAM_BLOCK,
            LOWER_RAISED_HAND_COMMAND,
            USER_STATE_CHANGED,
            USER_DISCONNECTED,
            SWITCH_STREAM_MUTE,
            FORCE_USER_LOGOUT,
            LOGOUT_FROM_SESSION,
            POLL_STATUS,
            ID_CHAT,
            ID_PERSONAL_CHAT,
            ID_CHAT_NOTIFICATION,
            ID_UPDATE_CHAT,
        )

        /**
         * Matches type exactly and case-sensitively. Each branch delegates to one builder;
         * USER_STATE_CHANGED and unknown types give Empty. Decoding errors thrown by the builders
         * propagate to the caller.
         */
        fun createByType(type: String, data: String): IncomingSignal {
            return when (type) {
                ID_UPDATE_STATE -> {
                    createUpdateStateSignal(data)
                }

                CAPTIONING_MESSAGE -> {
                    createCaptioningMessage(data)
                }

                TRANSCRIPT_STATUS -> {
                    createCaptioningStatus(data)
                }

                PIN_CODE_REGENERATED -> {
                    createPinCodeRegeneratedData(data)
                }

                ID_SYNC_SPEAKER_DATA -> {
                    createSyncDataSignal(data)
                }

                ID_TOGGLE_SPEAKER_AUDIO -> {
                    createToggleSpeakerAudioSignal(data)
                }

                ID_UPDATE_MUTE_STATE -> {
                    createUpdateMuteStateSignal(data)
                }

                ID_HOST_FORCE_LOGOUT -> {
                    createHostForceLogoutSignal(data)
                }

                ID_MODERATOR_FORCE_LOGOUT -> {
                    createModeratorForceLogoutSignal(data)
                }

                SWITCH_STREAM_BLOCK -> {
                    createSignalingUpdateStateSignal(data)
                }

                FORCE_SEND_TO_LOBBY -> {
                    createForceSendToLobbySignal(data)
                }

                // SWITCH_STREAM_MUTE shares the audio-toggle result types with
                // toggle-speaker-audio, but it reads its fields from SignalingIncomingPayload
                // instead of a JSON payload class.
                SWITCH_STREAM_MUTE -> {
                    createSignalModeratorMuteOrSpeakerToggle(data)
                }

                ID_POLL -> {
                    createPollSignal(data)
                }

                CAPTIONS_FLOOR_LANGUAGE_CHANGED -> {
                    createFlorLanguageChange(data)
                }

                ID_CHAT -> {
                    createChat(data)
                }

                ID_UPDATE_CHAT -> {
                    createChatUpdate(data)
                }

                ID_PERSONAL_CHAT -> {
                    createPrivateChat(data)
                }

                POLL_STATUS -> {
                    createSignalPool(data)
                }

                SWITCH_USER_LANGS -> {
                    createModeratorSwitchLanguages(data)
                }

                LOWER_RAISED_HAND_COMMAND -> {
                    lowerRaisedHand(data)
                }

                USER_STATE_CHANGED -> {
                    Empty
                }

                USER_DISCONNECTED -> {
                    createUserDisconnected(data)
                }

                EVENT_UPDATED -> {
                    createEventUpdated()
                }

                // A session logout is reported as EventEnded; the payload is not read.
                LOGOUT_FROM_SESSION -> {
                    createEventEndedSignal(data)
                }

                AIST_METADATA -> {
                    createAistMetadata(data)
                }

                HELLO -> {
                    createHelloData(data)
                }

                FORCE_USER_LOGOUT -> {
                    createSignalForceLogoutSignal(data)
                }

                else -> {
                    // Unknown types are logged with their type and raw data before being reduced
                    // to Empty, so nothing unexpected reaches callers as null.
                    AppLogger.adLog("jdoe type:$type data:$data")
                    Empty
                }
            }
        }

        /**
         * The user id and role are read from the nested state object; connectionId is left empty.
         */
        private fun createUserDisconnected(data: String): UserDisconnectedData {
            val payload = getJson().decodeFromString<UserDisconnectPayload>(data)
            return UserDisconnectedData(
                "",
                payload.state.userId,
                payload.state.userRole
            )
        }

        /**
         * Maps the AIST metadata group field for field, so a payload missing some values gives a
         * signal with those fields null.
         */
        private fun createAistMetadata(data: String): IncomingSignal {
            val aistMetadata = SignalingIncomingPayload(data).aistMetadataData
            return AistMetadata(
                connectionId = "",
                eventId = aistMetadata.eventId,
                language = aistMetadata.language,
                text = aistMetadata.text,
                speaker = aistMetadata.speaker,
                speakerId = aistMetadata.speakerId,
                audioBase64 = aistMetadata.audioBase64,
                sequenceNumber = aistMetadata.sequenceNumber,
                audioLengthInMs = aistMetadata.audioLengthInMs,
                startDate = aistMetadata.startDate,
                endDate = aistMetadata.endDate,
            )
        }

        /**
         * The caption fields are renamed: message becomes captioningText and type becomes
         * captioningType.
         */
        private fun createCaptioningMessage(data: String): IncomingSignal {
            val body = SignalingIncomingPayload(data).captioningMessage
            return CaptionTextMessage(
                connectionId = "",
                captioningText = body.message,
                captioningType = body.type,
                captioningLang = body.language,
                speaker = body.speaker
            )
        }

        private fun createCaptioningStatus(data: String): IncomingSignal {
            // The raw string "PENDING" is checked before any parsing, so that value never reaches
            // SignalingIncomingPayload.
            if (data == "PENDING") return Empty
            val message = SignalingIncomingPayload(data).captioningStatusMessage
            return CaptionStatusMessage(
                connectionId = "",
                captioningEnabled = message.captioningEnabled
            )
        }

        /**
         * Each message field is copied through a safe call, so a missing message gives nulls
         * instead of a failure.
         */
        private fun createChatUpdate(data: String): IncomingSignal {
            val chatUpdateData = SignalingIncomingPayload(data).chatUpdateData
            return UpdateChatSignalMessages(
                connectionId = "",
                typeUpdate = chatUpdateData.typeUpdate,
                operation = chatUpdateData.operation,
                room = chatUpdateData.room,
                message = UpdateEntityMessage(
                    id = chatUpdateData.message?.id,
                    time = chatUpdateData.message?.time,
                    author = chatUpdateData.message?.author,
                    userDetails = chatUpdateData.message?.userDetails,
                    text = chatUpdateData.message?.text,
                    htmlText = chatUpdateData.message?.htmlText,
                    isNew = chatUpdateData.message?.isNew,
                    chatType = chatUpdateData.message?.chatType,
                    isSystem = chatUpdateData.message?.isSystem,
                    userRole = chatUpdateData.message?.userRole,
                    sessionId = chatUpdateData.message?.sessionId,
                    room = chatUpdateData.message?.room,
                    hidden = chatUpdateData.message?.hidden,
                    hasDividingDate = chatUpdateData.message?.hasDividingDate
                )
            )
        }

        /**
         * connectionId keeps its default because the payload is not asked for one.
         */
        private fun createPrivateChat(data: String): IncomingSignal {
            val privateChatData = SignalingIncomingPayload(data).privateChatData
            return IncomingPrivateChatData(
                id = privateChatData.id,
                time = privateChatData.time,
                label = privateChatData.label,
                author = privateChatData.author,
                userDetails = privateChatData.userDetails,
                text = privateChatData.text,
                chatType = privateChatData.chatType,
                isSystem = privateChatData.isSystem,
                userRole = privateChatData.userRole,
                sessionId = privateChatData.sessionId,
                room = privateChatData.room,
                hidden = privateChatData.hidden,
            )
        }

        /**
         * All fields except time come straight from the chat group of the payload.
         */
        private fun createChat(data: String): IncomingSignal {
            val chatData = SignalingIncomingPayload(data).chatData
            return IncomingChatData(
                id = chatData.id,
                // The chat entry is stamped with the local receive time
                time = chatData.time.let {
                    // The received chatData.time is discarded and the entry is stamped with the
                    // local device time in the default time zone. In this pattern "SSS" means
                    // milliseconds padded to three digits, so 5 ms formats as "005" and 123
                    // ms as "123".
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                        .format(Calendar.getInstance().time.time).toString()
                },
                label = chatData.label,
                author = chatData.author,
                userDetails = chatData.userDetails,
                text = chatData.text,
                chatType = chatData.chatType,
                isSystem = chatData.isSystem,
                userRole = chatData.userRole,
                sessionId = chatData.sessionId,
                room = chatData.room,
                hidden = chatData.hidden,
            )
        }

        /**
         * The connection id, canPublish and permissionCancelled all come from the decoded JSON,
         * unlike the SWITCH_STREAM_BLOCK path, which leaves connectionId empty.
         */
        private fun createUpdateStateSignal(data: String): HostAllowOrDisallowStreaming {
            val newState = getJson().decodeFromString<UpdateStatePayload>(data)
            return HostAllowOrDisallowStreaming(
                newState.connectionId,
                newState.canPublish,
                newState.permissionCancelled
            )
        }

        private fun createSyncDataSignal(data: String): SyncSpeakerData {
            val syncStatePayload = getJson().decodeFromString<SyncStatePayload>(data)
            return SyncSpeakerData(syncStatePayload.connectionId, syncStatePayload.isAllowed)
        }

        /**
         * Both results carry the toggle-speaker-audio signalId; byModerator alone decides which
         * type the caller receives.
         */
        private fun createToggleSpeakerAudioSignal(data: String): IncomingSignal {
            val toggleSpeakerPayload = getJson().decodeFromString<ToggleSpeakerPayload>(data)

            return if (toggleSpeakerPayload.byModerator) {
                ModeratorMutesOrUnmutesAudio(
                    toggleSpeakerPayload.connectionId,
                    toggleSpeakerPayload.hasAudio
                )
            } else {
                HostMutesOrUnmutesAudio(
                    toggleSpeakerPayload.connectionId,
                    toggleSpeakerPayload.hasAudio
                )
            }
        }

        /**
         * Only connectionId and canPublish are taken from the payload.
         */
        private fun createUpdateMuteStateSignal(data: String): ModeratorAllowOrDisallowStreaming {
            val updateMuteState = getJson().decodeFromString<UpdateMuteStatePayload>(data)
            return ModeratorAllowOrDisallowStreaming(
                updateMuteState.connectionId,
                updateMuteState.canPublish
            )
        }

        /**
         * A moderator initiator yields a block-state change tied to a session. Any other role is
         * expressed as a streaming permission change.
         */
        private fun createSignalingUpdateStateSignal(data: String): IncomingSignal =
            SignalingIncomingPayload(data).updateStreamingStateData.run {
                if (initiatorRole == MODERATOR) {
                    ModeratorUpdateStreamBlockedState(
                        connectionId = "",
                        sessionId = sessionId,
                        isBlocked = block
                    )
                } else {
                    // The permission fields are derived from block. For example, block = true
                    // gives canPublish = false and permissionCancelled = true, while block = false
                    // gives canPublish = true and permissionCancelled = false.
                    HostAllowOrDisallowStreaming(
                        connectionId = "",
                        canPublish = !block,
                        permissionCancelled = block
                    )
                }
            }

        private fun createHostForceLogoutSignal(data: String): HostForceLogout {
            // An empty payload skips decoding and yields a logout with an empty connection id,
            // because decoding an empty string would throw.
            if (data.isEmpty()) return HostForceLogout("")
            val forceLogoutPayload = getJson().decodeFromString<ForceLogoutPayload>(data)
            return HostForceLogout(forceLogoutPayload.connectionId)
        }

        /**
         * Follows the same empty-payload rule as createHostForceLogoutSignal, but returns the
         * moderator variant.
         */
        private fun createModeratorForceLogoutSignal(data: String): ModeratorForceLogout {
            if (data.isEmpty()) return ModeratorForceLogout("")
            val forceLogoutPayload = getJson().decodeFromString<ForceLogoutPayload>(data)
            return ModeratorForceLogout(forceLogoutPayload.connectionId)
        }

        /**
         * Only a SPEAKER initiator yields HostForceLogout. MODERATOR and any other role, including
         * a missing one, yield ModeratorForceLogout, and neither keeps a connection id.
         */
        private fun createSignalForceLogoutSignal(data: String): IncomingSignal {
            val forceLogoutData = SignalingIncomingPayload(data).forceLogoutData
            if (forceLogoutData.initiatorRole == MODERATOR) {
                return ModeratorForceLogout(connectionId = "")
            } else if (forceLogoutData.initiatorRole == SPEAKER) {
                return HostForceLogout(connectionId = "")
            } else {
                return ModeratorForceLogout(connectionId = "")
            }
        }

        /**
         * hasAudio is the inverse of the payload's mute flag, so mute = true gives hasAudio =
         * false. Only a SPEAKER initiator maps to the host variant; every other role maps to the
         * moderator variant.
         */
        private fun createSignalModeratorMuteOrSpeakerToggle(data: String): IncomingSignal {
            val signalSwitchStreamMute =
                SignalingIncomingPayload(data).toggleSpeakerAudioData
            if (signalSwitchStreamMute.initiatorRole == MODERATOR) {
                return ModeratorMutesOrUnmutesAudio(
                    connectionId = "",
                    hasAudio = !signalSwitchStreamMute.mute
                )
            } else if (signalSwitchStreamMute.initiatorRole == SPEAKER) {
                return HostMutesOrUnmutesAudio(
                    connectionId = "",
                    hasAudio = !signalSwitchStreamMute.mute
                )
            } else {
                return ModeratorMutesOrUnmutesAudio(
                    connectionId = "",
                    hasAudio = !signalSwitchStreamMute.mute
                )
            }
        }

        /**
         * The raw payload string itself becomes the connection id, so empty data gives "".
         */
        private fun createForceSendToLobbySignal(data: String): ForceSendToLobby {
            if (data.isEmpty()) return ForceSendToLobby(connectionId = "")
            return ForceSendToLobby(connectionId = data)
        }

        /**
         * The status is read first through SignalingIncomingPayload. Only for RUNNING is the same
         * string decoded a second time as an EntityPoll and converted by NetworkUtils.toPollModel.
         */
        private fun createSignalPool(data: String): IncomingSignal {
            val status = SignalingIncomingPayload(data).pollData.status
            when (status) {
                RUNNING -> {
                    val pollResult = NetworkUtils.toPollModel(
                        getJson().decodeFromString<EntityPoll>(data)
                    )
                    return Polls.NewPoll("", pollResult)
                }

                // CANCELLED and CLOSED both map to PollClosed, so callers cannot tell the two
                // apart.
                CANCELLED -> return Polls.PollClosed
                COMPLETED -> return Polls.PollCompleted
                CLOSED -> return Polls.PollClosed
            }
            // Any status not listed above, including a missing one, ends here as Polls.Empty
            // rather than the top-level Empty.
            return Polls.Empty
        }

        /**
         * Payloads of the "poll" type go to PollSignalParser; POLL_STATUS payloads are handled by
         * createSignalPool.
         */
        private fun createPollSignal(data: String): IncomingSignal {
            return pollSignalParser.parse(data)
        }

        /**
         * The floor language change keeps both languages as Language values taken from the
         * payload.
         */
        private fun createFlorLanguageChange(data: String): IncomingSignal {
            val body = SignalingIncomingPayload(data).florChangeLanguageMessage
            return FlorLanguageChangeMessage(
                connectionId = "",
                fromLanguage = body.fromLanguage,
                toLanguage = body.toLanguage
            )
        }

        /**
         * Only the new pin code is kept from the payload.
         */
        private fun createPinCodeRegeneratedData(data: String): IncomingSignal {
            val pinCodeRegenerated = SignalingIncomingPayload(data).pinCodeRegeneratedData
            return NewPinGenerated(
                connectionId = "",
                newPin = pinCodeRegenerated.newPinCode
            )
        }

        /**
         * The data argument is ignored; every call returns a fresh EventEnded with an empty
         * connection id.
         */
        private fun createEventEndedSignal(data: String): IncomingSignal {
            return EventEnded(
                connectionId = ""
            )
        }

        /**
         * Builds one UserHelloData per hello entry whose state is not a moderator. Empty data, a
         * null hello list or an empty list all give a HelloMessage with an empty data list.
         */
        private fun createHelloData(data: String): IncomingSignal {
            val listUsersHelloData = mutableListOf<UserHelloData>()
            if (data.isNotEmpty()) {
                val saidHello = SignalingIncomingPayload(data).helloData
                saidHello?.let {
                    if (saidHello.isNotEmpty()) {
                        saidHello.forEach {
                            // Entries without a "state" key are skipped entirely.
                            val state = it.jsonObject["state"] as? JsonElement
                            if (state != null) {
                                // toString on a JSON string keeps its quotes, so they are stripped
                                // before comparing with UI_MODERATOR. A missing role prints as
                                // "null", so such an entry is kept.
                                if (state.jsonObject["userRole"].toString()
                                        .replace("\"", "") != MODERATOR
                                ) {
                                    val userHello =
                                        UserHelloData("", "", false, false, false, "", "")
                                    // A missing key gives a null element whose toString is "null",
                                    // hence the explicit check. Without a usable name, the user is
                                    // still added, but with the blank defaults.
                                    if (state.jsonObject["name"].toString()
                                            .isNotNullOrEmpty() && state.jsonObject["name"].toString() != "null"
                                    ) {
                                        userHello.name = state.jsonObject["name"].toString()
                                        // Values are taken with toString, so JSON strings keep
                                        // their quotes. For example, a name given as the string
                                        // Ann is stored with quotes around it, and a missing
                                        // userId becomes the text "null".
                                        userHello.userId = state.jsonObject["userId"].toString()
                                        userHello.isHost =
                                            (state.jsonObject["host"] as? JsonPrimitive)?.boolean
                                                ?: false
                                        userHello.userRole =
                                            state.jsonObject["userRole"].toString()
                                        // Takes the "incoming" entry of activeLanguages. When
                                        // either key is absent, the chain yields null and
                                        // userLanguage becomes the text "null".
                                        userHello.userLanguage =
                                            (((state.jsonObject["activeLanguages"]) as? JsonElement)?.jsonObject?.get(
                                                "incoming"
                                            ) as? JsonElement
                                                    ).toString()
                                    }
                                    // The match is case-sensitive: "audioEnabled" matches but
                                    // "hasAudio" does not. Once a matching key reads exactly true,
                                    // later keys are skipped; otherwise each further match
                                    // overwrites audio and value, which always end equal.
                                    state.jsonObject.keys.forEach {
                                        if (it.contains(
                                                "audio",
                                                ignoreCase = false
                                            ) && !userHello.audio
                                        ) {
                                            userHello.audio =
                                                state.jsonObject[it].toString()
                                                    .contentEquals("true")
                                            userHello.value =
                                                state.jsonObject[it].toString()
                                                    .contentEquals("true")
                                        }
                                    }
                                    // Every non-moderator entry with a state object is added,
                                    // whether or not a name was found.
                                    listUsersHelloData.add(userHello)
                                }
                            }
                        }
                    }
                }
            }
            return HelloMessage(
                connectionId = "",
                data = listUsersHelloData
            )
        }

        /**
         * The connection id comes from the initiator's websocket session id rather than being left
         * empty.
         */
        private fun createModeratorSwitchLanguages(data: String): IncomingSignal {
            val updateLanguages = SignalingIncomingPayload(data).updateLanguagesStateData
            return ModeratorSwitchLanguages(
                connectionId = updateLanguages.initiatorWebSocketSessionId,
                incomingLanguage = updateLanguages.incomingLanguage,
                outgoingLanguage = updateLanguages.outgoingLanguage
            )
        }

        /**
         * The payload is not read.
         */
        private fun lowerRaisedHand(data: String): IncomingSignal {
            return LowerRaisedHand(
                connectionId = LOWER_RAISED_HAND_COMMAND
            )
        }

        private fun createEventUpdated(): IncomingSignal {
            return EventUpdated()
        }

        /**
         * Checks membership in signalIds only; it does not tell whether createByType has a branch
         * for the type.
         */
        fun isIncomingSignal(signalId: String): Boolean {
            return signalIds.contains(signalId)
        }
    }

    /**
     * Every field is nullable because createChatUpdate fills each one from an optional message.
     */
    data class UpdateEntityMessage(
        val id: String?,
        val time: String?,
        val author: String?,
        val userDetails: String?,
        val text: String?,
        val htmlText: String?,
        val isNew: Boolean?,
        val chatType: String?,
        val isSystem: Boolean?,
        val userRole: String?,
        val sessionId: String?,
        val room: String?,
        val hidden: Boolean?,
        val hasDividingDate: Boolean?
    )
}
