/*
 * Serializes the connection metadata for an interpreter or a speaker to a JSON string. The two
 * public entry points forward their arguments unchanged to private builders. The builders differ
 * only in role and isSpeaker, and both always set isDevice to true. The channel type is stored as
 * its value instead of the enum itself.
 */
package com.lorvotix.seltarix.metadata.rest

import kotlinx.serialization.json.Json

internal fun createInterpreterInfo(
    sessionId: String,
    hostId: String,
    userId: String,
    token: String,
    languages: ActiveLanguages,
    channelType: ChannelType
) : String =
    buildInterpreterConnectionInfo(
        sessionId,
        hostId,
        userId,
        token,
        languages,
        channelType
    )

internal fun createSpeakerInfo(
    sessionId: String,
    hostId: String,
    userId: String,
    token: String,
    languages: ActiveLanguages,
    channelType: ChannelType
) : String =
    buildSpeakerConnectionInfo(
        sessionId,
        hostId,
        userId,
        token,
        languages,
        channelType
    )

/**
 * The getter builds a fresh Json configuration on every access, so each encode call gets its own
 * instance.
 */
private val json: Json
    get() = Json { d(true) }

private fun buildInterpreterConnectionInfo(
    sessionId: String,
    hostId: String,
    userId: String,
    token: String,
    activeLanguages: ActiveLanguages,
    channelType: ChannelType
) = json.encodeToString(
    Metadata.serializer(),
    Metadata(
        userId = userId,
        role = MetadataRoles.UI_INTERPRETER,
        sessionId = sessionId,
        hostId = hostId,
        token = token,
        activeLanguages = activeLanguages,
        isSpeaker = false,
        isDevice = true,
        channelType = channelType.value
    )
)

private fun buildSpeakerConnectionInfo(
    sessionId: String,
    hostId: String,
    userId: String,
    token: String,
    activeLanguages: ActiveLanguages,
    channelType: ChannelType
) = json.encodeToString(
    Metadata.serializer(),
    Metadata(
        userId = userId,
        role = MetadataRoles.UI_SPEAKER,
        sessionId = sessionId,
        hostId = hostId,
        token = token,
        activeLanguages = activeLanguages,
        isSpeaker = true,
        isDevice = true,
        channelType = channelType.value
    )
)
