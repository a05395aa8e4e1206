/*
 * Turns an outgoing hand or classroom signal, or an explicit signal type with options, into JSON
 * text for the signaling channel. prepareOutgoingSignal maps each OutgoingSignal subtype to a
 * SignalType and flags, then calls preparePayload with the transport's session id. preparePayload
 * first picks a message (raw text, a JSON array, or a JSON object of user fields and
 * session-scoped keys), then wraps it with the type name and a userId param. The only state is
 * userId, fixed at construction and written into params, user fields and several message values.
 */
package com.lorvotix.seltarix.signaling.payload

import core.CurrentSessionInfo
import app.core.SignalTransport

import com.lorvotix.seltarix.rtc.integration.models.OutgoingSignal
import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Instrumented
data class SignalingOutgoingPayload(val userId: String) {

    /**
     * Builds the wire text for a high-level signal; the session-scoped keys come from
     * sourceSession.sessionId, so the same signal produces different keys in different sessions.
     */
    fun prepareOutgoingSignal(
        signal: OutgoingSignal,
        sourceSession: SignalTransport,
        order: Int,
    ): String {
        // With no else branch, this expression compiles only while every OutgoingSignal subtype
        // has its own branch, so adding a subtype forces a choice here.
        return when (signal) {
            is OutgoingSignal.Chat -> {
                ""
            }
            is OutgoingSignal.HandAction.LowerHand -> {
                // Lowering a hand reuses RAISE_HAND with raiseHand false, which makes
                // preparePayload clear canPublish and write raiseHandOrder 2 instead of 1.
                preparePayload(
                    sessionId = sourceSession.sessionId,
                    payloadType = SignalType.RAISE_HAND,
                    order = order,
                    raiseHand = false,
                )
            }
            is OutgoingSignal.HandAction.RaiseHand -> {
                preparePayload(
                    sessionId = sourceSession.sessionId,
                    payloadType = SignalType.RAISE_HAND,
                    order = order,
                    raiseHand = true,
                )
            }
            is OutgoingSignal.ClassroomAction.EndWaitingNoVideo -> {
                // Both end-waiting variants send END_WAITING and differ only in withVideo, which
                // becomes the video key's value.
                preparePayload(
                    sessionId = sourceSession.sessionId,
                    payloadType = SignalType.END_WAITING,
                    withVideo = false,
                )
            }
            is OutgoingSignal.ClassroomAction.EndWaitingWithVideo -> {
                preparePayload(
                    sessionId = sourceSession.sessionId,
                    payloadType = SignalType.END_WAITING,
                    withVideo = true,
                )
            }
        }
    }

    /**
     * Each SignalType reads only some of these parameters and ignores the rest, so callers pass
     * just what their type needs and rely on the defaults.
     */
    @Suppress("LongParameterList")
    fun preparePayload(
        sessionId: String = "",
        jwtToken: String = "",
        payloadType: SignalType = SignalType.CONNECT,
        order: Int = 0,
        streamId: String = "",
        raiseHand: Boolean = false,
        mediaEnabled: Boolean = false,
        withVideo: Boolean = false,
        user: CurrentSessionInfo? = null,
        userRole: String = "",
        roomLanguage: String = "none",
        publishStatus: Boolean = false,
        incomingLanguage: String? = null,
        outgoingLanguage: String? = null,
    ): String {
        // Starts as roomLanguage so a type that never reassigns it, such as INTERPRETER_SET_ROOM,
        // sends the language as plain text; with the default that text is "none".
        var message: String? = roomLanguage
        // Built once and reused for every session-scoped field name below; with the default
        // sessionId the keys are derived from an empty id.
        val key = SessionRelatedKey(sessionId)
        when(payloadType) {
            SignalType.HELLO, SignalType.LOBBY_WAITING -> {
                // For these two types the token itself is the whole message, with no JSON
                // structure.
                message = jwtToken
            }
            SignalType.ADMIT_TO_MEETING, SignalType.REJECT_FROM_MEETING -> {
                // Wraps this instance's userId in a one-element array rendered as text, so userId
                // "u1" gives the message ["u1"].
                message = JsonArray(listOf(userId).map { JsonPrimitive(it) }).toString()
            }
            SignalType.INTERPRETER_SET_PUBLISH_STATUS -> {
                // Sends the flag as the text "true" or "false".
                message = publishStatus.toString()
            }
            SignalType.INTERPRETER_SET_ROOM -> {
                // the room language is sent unchanged
            }
            SignalType.GOOD_BYE -> {
                message = ""
            }
            else -> {
                // Every other type gets a JSON object rendered with toString, so the outer payload
                // later carries it as an escaped JSON string rather than a nested object.
                message = buildJsonObject {
                    // On disconnect both id fields are written as JSON null; for all other types
                    // they hold userId.
                    val isDisconnect = payloadType == SignalType.DISCONNECT
                    put(
                        "browserId",
                        if (isDisconnect) JsonNull else JsonPrimitive(userId),
                    )
                    put(
                        "userId",
                        if (isDisconnect) JsonNull else JsonPrimitive(userId),
                    )
                    when (payloadType) {
                        // Differs from CONNECT in its language setup (in maps to source, relay is
                        // null, outgoing and incoming come from the parameters) and in starting
                        // with canPublish and audio true.
                        SignalType.INTERPRETER_CONNECT -> {
                            put("userRole", userRole)
                            // A null user, or a null name or token, is written as JSON null rather
                            // than dropping the field.
                            put("name", user?.name)
                            put("host", false)
                            put("authToken", user?.authToken)
                            put(
                                "activeLanguageTypes",
                                buildJsonObject {
                                    put("in", JsonPrimitive("source"))
                                    put("out", JsonPrimitive("outgoing"))
                                },
                            )
                            put(
                                "activeLanguages",
                                buildJsonObject {
                                    put(
                                        "relay",
                                        JsonNull,
                                    )
                                    put(
                                        "outgoing",
                                        JsonPrimitive(outgoingLanguage),
                                    )
                                    put(
                                        "incoming",
                                        JsonPrimitive(incomingLanguage ?: "SRC"),
                                    )
                                    put(
                                        "source",
                                        "SRC",
                                    )
                                },
                            )
                            // Sets the initial per-session state: hand down, order 0, connectionId
                            // equal to userId, video off.
                            put(key.getKey("raiseHand:%s"), false)
                            put(key.getKey("raiseHandOrder:%s"), 0)
                            put(key.getKey("canPublish:%s"), true)
                            put(key.getKey("connectionId:%s"), userId)
                            put(key.getKey("audio:%s"), true)
                            put(key.getKey("video:%s"), false)
                        }
                        // A plain participant connects with outgoing fixed to SRC and with
                        // publishing, audio and video all off.
                        SignalType.CONNECT -> {
                            put("userRole", userRole)
                            put("name", user?.name)
                            put("host", false)
                            put("authToken", user?.authToken)
                            put(
                                "activeLanguageTypes",
                                buildJsonObject {
                                    put("in", JsonPrimitive("incoming"))
                                    put("out", JsonPrimitive("outgoing"))
                                },
                            )
                            put(
                                "activeLanguages",
                                buildJsonObject {
                                    put(
                                        "outgoing",
                                        JsonPrimitive("SRC"),
                                    )
                                },
                            )
                            put(key.getKey("raiseHand:%s"), false)
                            put(key.getKey("raiseHandOrder:%s"), 0)
                            put(key.getKey("canPublish:%s"), false)
                            put(key.getKey("connectionId:%s"), userId)
                            put(key.getKey("audio:%s"), false)
                            put(key.getKey("video:%s"), false)
                        }
                        // Raising writes raiseHand true and order 1; lowering writes false and
                        // order 2 and also sets canPublish to null.
                        SignalType.RAISE_HAND -> {
                            if (!raiseHand) {
                                put(key.getKey("canPublish:%s"), JsonNull)
                            }
                            put(key.getKey("raiseHand:%s"), raiseHand)
                            put(key.getKey("raiseHandOrder:%s"), if (raiseHand) 1 else 2)
                        }
                        // Marks the user as waiting with publishing allowed and the hand cleared.
                        SignalType.WAITING -> {
                            put(key.getKey("canPublish:%s"), true)
                            put(key.getKey("waiting:%s"), true)
                            put(key.getKey("raiseHand:%s"), false)
                        }
                        SignalType.END_WAITING -> {
                            put(key.getKey("video:%s"), withVideo)
                            put(key.getKey("waiting:%s"), false)
                        }
                        // Only the audio key changes; mediaEnabled true turns it on, false turns
                        // it off.
                        SignalType.MIC_HANDLING -> {
                            put(key.getKey("audio:%s"), mediaEnabled)
                        }
                        SignalType.VIDEO_HANDLING -> {
                            put(key.getKey("video:%s"), mediaEnabled)
                        }
                        // Sends a one-element stream list with streamId exactly as given, unlike
                        // the interpreter publish type, which lowercases it.
                        SignalType.STREAMING -> {
                            put(
                                key.getKey("streams:%s"),
                                buildJsonArray {
                                    add(streamId)
                                },
                            )
                        }
                        // Writes null for all eight session-scoped keys, together with the null
                        // ids above.
                        SignalType.DISCONNECT -> {
                            put(
                                key.getKey("raiseHand:%s"),
                                JsonNull,
                            )
                            put(
                                key.getKey("raiseHandOrder:%s"),
                                JsonNull,
                            )
                            put(
                                key.getKey("canPublish:%s"),
                                JsonNull,
                            )
                            put(
                                key.getKey("connectionId:%s"),
                                JsonNull,
                            )
                            put(
                                key.getKey("audio:%s"),
                                JsonNull,
                            )
                            put(
                                key.getKey("video:%s"),
                                JsonNull,
                            )
                            put(
                                key.getKey("streams:%s"),
                                JsonNull,
                            )
                            put(
                                key.getKey("waiting:%s"),
                                JsonNull,
                            )
                        }
                        // The stream id is lowercased, so "AbC" is sent as "abc".
                        SignalType.INTERPRETER_START_PUBLISH -> {
                            put(
                                key.getKey("streams:%s"),
                                buildJsonArray {
                                    add(streamId.lowercase())
                                },
                            )
                        }
                        // An empty list stands for no published streams.
                        SignalType.INTERPRETER_STOP_PUBLISH -> {
                            put(
                                key.getKey("streams:%s"),
                                buildJsonArray { },
                            )
                        }
                        else -> { }
                    }
                }.toString()
            }
        }
        // Every type shares this envelope: the type name from getType, a params object holding
        // userId, and a message.
        return buildJsonObject {
            put(
                "type",
                getType(payloadType),
            )
            // params always carries this instance's userId, including on disconnect, where the
            // message ids are null.
            put("params", buildJsonObject {
                put("userId", JsonPrimitive(userId))
            })
            // For the two publish types the message is a nested JSON object rather than text:
            // start gives {streams key: ["abc"]} for streamId "AbC", and stop gives the same key
            // with an empty list.
            if (payloadType == SignalType.INTERPRETER_START_PUBLISH
                || payloadType == SignalType.INTERPRETER_STOP_PUBLISH
            ) {
                put(
                    "message",
                    buildJsonObject {
                        put(
                            key.getKey("streams:%s"),
                            buildJsonArray {
                                if (payloadType == SignalType.INTERPRETER_START_PUBLISH) {
                                    add(streamId.lowercase())
                                }
                            },
                        )
                    },
                )
            } else {
                // All other types send message as a JSON string, so an object built above appears
                // as escaped text inside the payload.
                put(
                    "message",
                    message,
                )
            }
        }.toString()
    }
}
