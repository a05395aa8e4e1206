/*
 * Turns caller-supplied identity and channel details into the JSON text of a Metadata object. Each
 * method fills a Metadata through its encoding constructor, picking the interpreter or speaker
 * role, the incomingToggle value and the chairperson mask bit. It then encodes the object with a
 * Json instance built anew on each call from Json.Default and a MetadataJsonSetup.
 */
package com.lorvotix.seltarix.metadata.rest;

import app.core.MetadataJsonSetup;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class MetadataJsonEncoder {
    public static final String encodeInterpreter(String authToken, String userId, String name, String deviceId, ActiveLanguages activeLanguages, ChannelType channelType, String language) {
        Metadata metadata = new Metadata(name, MetadataRoles.UI_INTERPRETER, authToken, userId, deviceId, activeLanguages, false, channelType.value, language, false, 15360);
        return JsonKt.Json(Json.Default, new MetadataJsonSetup(5)).encodeToString(Metadata.Companion.serializer(), metadata);
    }

    public static final String encodeSpeakerWithChairperson(String authToken, String userId, String name, String deviceId, ActiveLanguages activeLanguages, ChannelType channelType, String language, boolean chairperson) {
        // 14336 leaves bit 0x400 clear, so the chairperson argument is kept; the other two methods
        // pass 15360, which forces it to false.
        Metadata metadata = new Metadata(name, MetadataRoles.UI_SPEAKER, authToken, userId, deviceId, activeLanguages, true, channelType.value, language, chairperson, 14336);
        return JsonKt.Json(Json.Default, new MetadataJsonSetup(5)).encodeToString(Metadata.Companion.serializer(), metadata);
    }

    public static final String encodeSpeaker(String authToken, String userId, String name, String deviceId, ActiveLanguages activeLanguages, ChannelType channelType) {
        Metadata metadata = new Metadata(name, MetadataRoles.UI_SPEAKER, authToken, userId, deviceId, activeLanguages, true, channelType.value, null, false, 15360);
        return JsonKt.Json(Json.Default, new MetadataJsonSetup(5)).encodeToString(Metadata.Companion.serializer(), metadata);
    }
}
