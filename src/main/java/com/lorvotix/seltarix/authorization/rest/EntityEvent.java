/*
 * Holds one event's settings and converts them to and from a kotlinx.serialization structure of 26
 * named elements. Reading goes through $serializer.deserialize. It records each element it meets
 * as one bit in a mask and passes that mask with the raw values to the many-argument constructor.
 * The constructor fills each element whose bit is clear with a default, and fails when element 0,
 * 1 or 11 is missing. Writing goes through serialize, which leaves out an element equal to that
 * same default unless the encoder asks for defaults, so a left-out element decodes back equal. The
 * descriptor built once in the static block fixes the wire names and the index order that the
 * switch, the constructor bits, childSerializers and serialize share.
 */
package com.lorvotix.seltarix.authorization.rest;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import app.core.HashUtils;
import app.core.Checks;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.StringSerializer;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class EntityEvent {
    /**
     * The single Companion instance, the route by which callers get this class's serializer.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Fields are declared in a different order from the descriptor's element indices; the
     * constructor parameters, deserialize, serialize, toString, hashCode and equals all follow
     * index order instead, so go by the descriptor when matching a field to its index or bit.
     */
    public final EntityLogoData logoData;
    public final Toggles toggles;
    public final EventSurveyInfo postEventSurveyInfo;
    public final CaptionsSettingsEntity captionsSettings;
    public final MobileBanners mobileBanners;
    public final String eventId;
    public final String opentokProjectApiKey;
    public final String internalName;
    public final String publicName;
    /**
     * These Booleans are boxed. For elements 5 to 10, 12, 13 and 16 to 20, null only results from
     * a present element decoded as null, because an absent one gets true or false from the
     * constructor.
     */
    public final Boolean allowSourceAudio;
    public final Boolean allowSourceVideo;
    public final Boolean allowAudienceVideo;
    public final Boolean audienceAccessToFloor;
    public final Boolean audienceAccessToAutoVolume;
    public final Boolean floorToLanguageOnInterpreterSilence;
    public final String interfaceType;
    public final Boolean enablePolling;
    public final Boolean displayVolumeBars;
    public final Boolean audienceAccessToChat;
    public final Boolean interpreterBlockToTypeInChat;
    public final Boolean disableSpeakerTypeEventChat;
    public final Boolean disableSpeakerUsePrivateChat;
    public final Boolean disableStoreEventChat;
    public final String pinCode;
    public final Boolean consecutiveTranslation;
    /** Whether the event has started (wire key "isStarted"); null when the key is absent. */
    public final Boolean isStarted;

    /**
     * Takes the element values in descriptor index order, with whatsWrong holding bit 1 << i for
     * each element i the decoder read. For a clear bit the argument is ignored and a default used:
     * null for elements 2 to 4 and 22 to 25, true for 5 to 10, false for 12, 13 and 16 to 20, and
     * a new Toggles, EventSurveyInfo or CaptionsSettingsEntity for 14, 15 and 21. For a set bit
     * the argument is stored as given, even null. Example: a mask of 2051 (bits 0, 1 and 11 only)
     * yields every default.
     */
    public EntityEvent(int whatsWrong, String eventId, String opentokProjectApiKey, String internalName, String publicName, EntityLogoData logoData, Boolean allowSourceAudio, Boolean allowSourceVideo, Boolean allowAudienceVideo, Boolean audienceAccessToFloor, Boolean audienceAccessToAutoVolume, Boolean floorToLanguageOnInterpreterSilence, String interfaceType, Boolean enablePolling, Boolean displayVolumeBars, Toggles toggles, EventSurveyInfo postEventSurveyInfo, Boolean audienceAccessToChat, Boolean interpreterBlockToTypeInChat, Boolean disableSpeakerTypeEventChat, Boolean disableSpeakerUsePrivateChat, Boolean disableStoreEventChat, CaptionsSettingsEntity captionsSettings, MobileBanners mobileBanners, String pinCode, Boolean consecutiveTranslation, Boolean isStarted) {
        // id, opentokProjectApiKey and webInterfaceOption are required
        if (2051 != (whatsWrong & 2051)) {
            // Example: a mask of 3, with id and opentokProjectApiKey but no webInterfaceOption,
            // gives 3 & 2051 = 3, not 2051. The helper then gets the actual mask, the required
            // mask and the descriptor so it can name the missing elements in its error.
            PluginExceptionsKt.throwMissingFieldException(whatsWrong, 2051, $serializer.INSTANCE.getDescriptor());
            // Reached only if the helper returns. It makes this branch end abruptly, so Java does
            // not require the final fields to be assigned on it.
            throw (RuntimeException) null;
        } else {
            this.eventId = eventId;
            this.opentokProjectApiKey = opentokProjectApiKey;
            // Bit 4 is element 2, wire name "name". Its default is null, so an absent element and
            // a present null end up the same here.
            if ((whatsWrong & 4) == 0) {
                this.internalName = null;
            } else {
                this.internalName = internalName;
            }

            if ((whatsWrong & 8) == 0) {
                this.publicName = null;
            } else {
                this.publicName = publicName;
            }

            if ((whatsWrong & 16) == 0) {
                this.logoData = null;
            } else {
                this.logoData = logoData;
            }

            // Bits 32 to 1024 cover elements 5 to 10. Example: with no allowSourceAudio element
            // the field becomes true, but with that element present and decoded as null, bit 32 is
            // set and the field stays null.
            if ((whatsWrong & 32) == 0) {
                this.allowSourceAudio = true;
            } else {
                this.allowSourceAudio = allowSourceAudio;
            }

            if ((whatsWrong & 64) == 0) {
                this.allowSourceVideo = true;
            } else {
                this.allowSourceVideo = allowSourceVideo;
            }

            if ((whatsWrong & 128) == 0) {
                this.allowAudienceVideo = true;
            } else {
                this.allowAudienceVideo = allowAudienceVideo;
            }

            if ((whatsWrong & 256) == 0) {
                this.audienceAccessToFloor = true;
            } else {
                this.audienceAccessToFloor = audienceAccessToFloor;
            }

            if ((whatsWrong & 512) == 0) {
                this.audienceAccessToAutoVolume = true;
            } else {
                this.audienceAccessToAutoVolume = audienceAccessToAutoVolume;
            }

            if ((whatsWrong & 1024) == 0) {
                this.floorToLanguageOnInterpreterSilence = true;
            } else {
                this.floorToLanguageOnInterpreterSilence = floorToLanguageOnInterpreterSilence;
            }

            // Element 11 is required, so its bit is always set by this point. Its value can still
            // be null, because it is decoded as a nullable string.
            this.interfaceType = interfaceType;
            // Bits 4096 and 8192 are elements 12 and 13; absent means Boolean.FALSE. Elements 16
            // to 20 below default to FALSE the same way.
            this.enablePolling = (whatsWrong & 4096) == 0 ? Boolean.FALSE : enablePolling;
            this.displayVolumeBars = (whatsWrong & 8192) == 0 ? Boolean.FALSE : displayVolumeBars;
            // Each absent object element gets its own new default instance. serialize decides
            // whether to write these elements by comparing against a new instance of the same
            // type, so these defaults and those comparisons must be changed together or a round
            // trip will stop restoring the same value.
            this.toggles = (whatsWrong & 16384) == 0 ? new Toggles() : toggles;
            this.postEventSurveyInfo = (whatsWrong & 0x8000) == 0 ? new EventSurveyInfo() : postEventSurveyInfo;
            this.audienceAccessToChat = (whatsWrong & 65536) == 0 ? Boolean.FALSE : audienceAccessToChat;
            this.interpreterBlockToTypeInChat = (whatsWrong & 131072) == 0 ? Boolean.FALSE : interpreterBlockToTypeInChat;
            this.disableSpeakerTypeEventChat = (whatsWrong & 262144) == 0 ? Boolean.FALSE : disableSpeakerTypeEventChat;
            this.disableSpeakerUsePrivateChat = (whatsWrong & 524288) == 0 ? Boolean.FALSE : disableSpeakerUsePrivateChat;
            this.disableStoreEventChat = (whatsWrong & 1048576) == 0 ? Boolean.FALSE : disableStoreEventChat;
            this.captionsSettings = (whatsWrong & 2097152) == 0 ? new CaptionsSettingsEntity() : captionsSettings;
            // Elements 22 to 25 default to null, and serialize omits them only when they are null.
            if ((whatsWrong & 4194304) == 0) {
                this.mobileBanners = null;
            } else {
                this.mobileBanners = mobileBanners;
            }

            if ((whatsWrong & 8388608) == 0) {
                this.pinCode = null;
            } else {
                this.pinCode = pinCode;
            }

            if ((whatsWrong & 16777216) == 0) {
                this.consecutiveTranslation = null;
            } else {
                this.consecutiveTranslation = consecutiveTranslation;
            }

            // Bit 33554432 is 1 << 25, the last element, so a valid mask uses only the low 26
            // bits.
            this.isStarted = (whatsWrong & 33554432) == 0 ? null : isStarted;
        }
    }

    @Override
    @NotNull
    public final String toString() {
        // Labels match field names except eventId, printed as "id". Nested objects appear through
        // their own toString, and null fields print as null.
        return "EntityEvent(id=" + this.eventId + ", opentokProjectApiKey=" + this.opentokProjectApiKey + ", internalName=" + this.internalName + ", publicName=" + this.publicName + ", logoData=" + this.logoData + ", allowSourceAudio=" + this.allowSourceAudio + ", allowSourceVideo=" + this.allowSourceVideo + ", allowAudienceVideo=" + this.allowAudienceVideo + ", audienceAccessToFloor=" + this.audienceAccessToFloor + ", audienceAccessToAutoVolume=" + this.audienceAccessToAutoVolume + ", floorToLanguageOnInterpreterSilence=" + this.floorToLanguageOnInterpreterSilence + ", interfaceType=" + this.interfaceType + ", enablePolling=" + this.enablePolling + ", displayVolumeBars=" + this.displayVolumeBars + ", toggles=" + this.toggles + ", postEventSurveyInfo=" + this.postEventSurveyInfo + ", audienceAccessToChat=" + this.audienceAccessToChat + ", interpreterBlockToTypeInChat=" + this.interpreterBlockToTypeInChat + ", disableSpeakerTypeEventChat=" + this.disableSpeakerTypeEventChat + ", disableSpeakerUsePrivateChat=" + this.disableSpeakerUsePrivateChat + ", disableStoreEventChat=" + this.disableStoreEventChat + ", captionsSettings=" + this.captionsSettings + ", mobileBanners=" + this.mobileBanners + ", pinCode=" + this.pinCode + ", consecutiveTranslation=" + this.consecutiveTranslation + ", isStarted=" + this.isStarted + ")";
    }

    /**
     * Folds all 26 fields in element order. Each step adds a field's hash, or 0 when it is null,
     * then multiplies by 31, with int overflow simply wrapping. It covers the same fields in the
     * same order as equals.
     */
    @Override
    public final int hashCode() {
        int result = this.eventId.hashCode() * 31;
        // The key, the running value and the multiplier 31 go to HashUtils.stringHash, and its
        // result carries into the next step.
        result = HashUtils.stringHash(this.opentokProjectApiKey, result, 31);
        // Example: when internalName is null this step adds 0, leaving result * 31.
        result = (result + (this.internalName != null ? this.internalName.hashCode() : 0)) * 31;
        result = (result + (this.publicName != null ? this.publicName.hashCode() : 0)) * 31;
        result = (result + (this.logoData != null ? this.logoData.hashCode() : 0)) * 31;
        result = (result + (this.allowSourceAudio != null ? this.allowSourceAudio.hashCode() : 0)) * 31;
        result = (result + (this.allowSourceVideo != null ? this.allowSourceVideo.hashCode() : 0)) * 31;
        result = (result + (this.allowAudienceVideo != null ? this.allowAudienceVideo.hashCode() : 0)) * 31;
        result = (result + (this.audienceAccessToFloor != null ? this.audienceAccessToFloor.hashCode() : 0)) * 31;
        result = (result + (this.audienceAccessToAutoVolume != null ? this.audienceAccessToAutoVolume.hashCode() : 0)) * 31;
        result = (result + (this.floorToLanguageOnInterpreterSilence != null ? this.floorToLanguageOnInterpreterSilence.hashCode() : 0)) * 31;
        result = (result + (this.interfaceType != null ? this.interfaceType.hashCode() : 0)) * 31;
        result = (result + (this.enablePolling != null ? this.enablePolling.hashCode() : 0)) * 31;
        result = (result + (this.displayVolumeBars != null ? this.displayVolumeBars.hashCode() : 0)) * 31;
        result = (result + (this.toggles != null ? this.toggles.hashCode() : 0)) * 31;
        result = (result + (this.postEventSurveyInfo != null ? this.postEventSurveyInfo.hashCode() : 0)) * 31;
        result = (result + (this.audienceAccessToChat != null ? this.audienceAccessToChat.hashCode() : 0)) * 31;
        result = (result + (this.interpreterBlockToTypeInChat != null ? this.interpreterBlockToTypeInChat.hashCode() : 0)) * 31;
        result = (result + (this.disableSpeakerTypeEventChat != null ? this.disableSpeakerTypeEventChat.hashCode() : 0)) * 31;
        result = (result + (this.disableSpeakerUsePrivateChat != null ? this.disableSpeakerUsePrivateChat.hashCode() : 0)) * 31;
        result = (result + (this.disableStoreEventChat != null ? this.disableStoreEventChat.hashCode() : 0)) * 31;
        result = (result + (this.captionsSettings != null ? this.captionsSettings.hashCode() : 0)) * 31;
        result = (result + (this.mobileBanners != null ? this.mobileBanners.hashCode() : 0)) * 31;
        result = (result + (this.pinCode != null ? this.pinCode.hashCode() : 0)) * 31;
        result = (result + (this.consecutiveTranslation != null ? this.consecutiveTranslation.hashCode() : 0)) * 31;
        // isStarted ends the fold, so its hash is added without a final multiply by 31.
        return result + (this.isStarted != null ? this.isStarted.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        // Identity shortcut. Otherwise every one of the 26 fields must match for two events to be
        // equal.
        if (this != other) {
            // A null or non-EntityEvent argument fails this test and falls through to false.
            if (other instanceof EntityEvent) {
                EntityEvent event = (EntityEvent) other;
                // Each pair goes through Checks.areEqual in element order, and the && chain stops
                // at the first pair that differs.
                if (Checks.areEqual(this.eventId, event.eventId) && Checks.areEqual(this.opentokProjectApiKey, event.opentokProjectApiKey) && Checks.areEqual(this.internalName, event.internalName) && Checks.areEqual(this.publicName, event.publicName) && Checks.areEqual(this.logoData, event.logoData) && Checks.areEqual(this.allowSourceAudio, event.allowSourceAudio) && Checks.areEqual(this.allowSourceVideo, event.allowSourceVideo) && Checks.areEqual(this.allowAudienceVideo, event.allowAudienceVideo) && Checks.areEqual(this.audienceAccessToFloor, event.audienceAccessToFloor) && Checks.areEqual(this.audienceAccessToAutoVolume, event.audienceAccessToAutoVolume) && Checks.areEqual(this.floorToLanguageOnInterpreterSilence, event.floorToLanguageOnInterpreterSilence) && Checks.areEqual(this.interfaceType, event.interfaceType) && Checks.areEqual(this.enablePolling, event.enablePolling) && Checks.areEqual(this.displayVolumeBars, event.displayVolumeBars) && Checks.areEqual(this.toggles, event.toggles) && Checks.areEqual(this.postEventSurveyInfo, event.postEventSurveyInfo) && Checks.areEqual(this.audienceAccessToChat, event.audienceAccessToChat) && Checks.areEqual(this.interpreterBlockToTypeInChat, event.interpreterBlockToTypeInChat) && Checks.areEqual(this.disableSpeakerTypeEventChat, event.disableSpeakerTypeEventChat) && Checks.areEqual(this.disableSpeakerUsePrivateChat, event.disableSpeakerUsePrivateChat) && Checks.areEqual(this.disableStoreEventChat, event.disableStoreEventChat) && Checks.areEqual(this.captionsSettings, event.captionsSettings) && Checks.areEqual(this.mobileBanners, event.mobileBanners) && Checks.areEqual(this.pinCode, event.pinCode) && Checks.areEqual(this.consecutiveTranslation, event.consecutiveTranslation) && Checks.areEqual(this.isStarted, event.isStarted)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
    /**
     * The one serializer for EntityEvent, reached through Companion.serializer. INSTANCE and
     * descriptor are both assigned once in the static block below.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        /**
         * Shared by deserialize, serialize and getDescriptor. The element indices it fixes are the
         * ones the switch cases, the constructor bits and childSerializers rely on.
         */
        @NotNull
        private static final SerialDescriptor descriptor;
        public static final int $stable;

        /**
         * Reads elements in whatever order the decoder reports them. Each value goes into a local,
         * and bit 1 << index is OR-ed into seenFields. The mask and values then go to the
         * constructor, which applies the defaults and the required-element check.
         */
        @Override
        @NotNull
        public final EntityEvent deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder structure = decoder.beginStructure(descriptor);
            // Starts at 0. Example: reading only id, opentokProjectApiKey and webInterfaceOption
            // leaves 1 | 2 | 2048 = 2051.
            int seenFields = 0;
            String eventId = null;
            String opentokProjectApiKey = null;
            String internalName = null;
            String publicName = null;
            EntityLogoData logoData = null;
            Boolean allowSourceAudio = null;
            Boolean allowSourceVideo = null;
            Boolean allowAudienceVideo = null;
            Boolean audienceAccessToFloor = null;
            Boolean audienceAccessToAutoVolume = null;
            Boolean floorToLanguageOnInterpreterSilence = null;
            String interfaceType = null;
            Boolean enablePolling = null;
            Boolean displayVolumeBars = null;
            Toggles toggles = null;
            EventSurveyInfo postEventSurveyInfo = null;
            Boolean audienceAccessToChat = null;
            Boolean interpreterBlockToTypeInChat = null;
            Boolean disableSpeakerTypeEventChat = null;
            Boolean disableSpeakerUsePrivateChat = null;
            Boolean disableStoreEventChat = null;
            CaptionsSettingsEntity captionsSettings = null;
            MobileBanners mobileBanners = null;
            String pinCode = null;
            Boolean consecutiveTranslation = null;
            Boolean isStarted = null;
            boolean reading = true;

            while (reading) {
                int index = structure.decodeElementIndex(descriptor);
                switch (index) {
                    // -1 is the decoder's signal that no elements remain. The continue re-tests
                    // the loop condition, which is now false.
                    case -1:
                        reading = false;
                        continue;
                    case 0:
                        // Elements 0 and 1 are read as plain, non-null strings. Every other
                        // element goes through nullable decoding and may come back null.
                        eventId = structure.decodeStringElement(descriptor, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        opentokProjectApiKey = structure.decodeStringElement(descriptor, 1);
                        seenFields |= 2;
                        break;
                    case 2:
                        // The current local is passed as the previous value. If an element appears
                        // twice, the local takes the later returned value, and setting the same
                        // bit again leaves the mask unchanged.
                        internalName = structure.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, internalName);
                        seenFields |= 4;
                        break;
                    case 3:
                        publicName = structure.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, publicName);
                        seenFields |= 8;
                        break;
                    case 4:
                        logoData = structure.decodeNullableSerializableElement(descriptor, 4, EntityLogoData.$serializer.INSTANCE, logoData);
                        seenFields |= 16;
                        break;
                    case 5:
                        allowSourceAudio = structure.decodeNullableSerializableElement(descriptor, 5, BooleanSerializer.INSTANCE, allowSourceAudio);
                        seenFields |= 32;
                        break;
                    case 6:
                        allowSourceVideo = structure.decodeNullableSerializableElement(descriptor, 6, BooleanSerializer.INSTANCE, allowSourceVideo);
                        seenFields |= 64;
                        break;
                    case 7:
                        allowAudienceVideo = structure.decodeNullableSerializableElement(descriptor, 7, BooleanSerializer.INSTANCE, allowAudienceVideo);
                        seenFields |= 128;
                        break;
                    case 8:
                        audienceAccessToFloor = structure.decodeNullableSerializableElement(descriptor, 8, BooleanSerializer.INSTANCE, audienceAccessToFloor);
                        seenFields |= 256;
                        break;
                    case 9:
                        audienceAccessToAutoVolume = structure.decodeNullableSerializableElement(descriptor, 9, BooleanSerializer.INSTANCE, audienceAccessToAutoVolume);
                        seenFields |= 512;
                        break;
                    case 10:
                        floorToLanguageOnInterpreterSilence = structure.decodeNullableSerializableElement(descriptor, 10, BooleanSerializer.INSTANCE, floorToLanguageOnInterpreterSilence);
                        seenFields |= 1024;
                        break;
                    case 11:
                        interfaceType = structure.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, interfaceType);
                        seenFields |= 2048;
                        break;
                    case 12:
                        enablePolling = structure.decodeNullableSerializableElement(descriptor, 12, BooleanSerializer.INSTANCE, enablePolling);
                        seenFields |= 4096;
                        break;
                    case 13:
                        displayVolumeBars = structure.decodeNullableSerializableElement(descriptor, 13, BooleanSerializer.INSTANCE, displayVolumeBars);
                        seenFields |= 8192;
                        break;
                    case 14:
                        // Nested objects use their own serializers. A present null here gives a
                        // null toggles field rather than the new Toggles() default.
                        toggles = structure.decodeNullableSerializableElement(descriptor, 14, Toggles.$serializer.INSTANCE, toggles);
                        seenFields |= 16384;
                        break;
                    case 15:
                        postEventSurveyInfo = structure.decodeNullableSerializableElement(descriptor, 15, EventSurveyInfo.$serializer.INSTANCE, postEventSurveyInfo);
                        seenFields |= 0x8000;
                        break;
                    case 16:
                        audienceAccessToChat = structure.decodeNullableSerializableElement(descriptor, 16, BooleanSerializer.INSTANCE, audienceAccessToChat);
                        seenFields |= 65536;
                        break;
                    case 17:
                        interpreterBlockToTypeInChat = structure.decodeNullableSerializableElement(descriptor, 17, BooleanSerializer.INSTANCE, interpreterBlockToTypeInChat);
                        seenFields |= 131072;
                        break;
                    case 18:
                        disableSpeakerTypeEventChat = structure.decodeNullableSerializableElement(descriptor, 18, BooleanSerializer.INSTANCE, disableSpeakerTypeEventChat);
                        seenFields |= 262144;
                        break;
                    case 19:
                        disableSpeakerUsePrivateChat = structure.decodeNullableSerializableElement(descriptor, 19, BooleanSerializer.INSTANCE, disableSpeakerUsePrivateChat);
                        seenFields |= 524288;
                        break;
                    case 20:
                        disableStoreEventChat = structure.decodeNullableSerializableElement(descriptor, 20, BooleanSerializer.INSTANCE, disableStoreEventChat);
                        seenFields |= 1048576;
                        break;
                    case 21:
                        captionsSettings = structure.decodeNullableSerializableElement(descriptor, 21, CaptionsSettingsEntity.$serializer.INSTANCE, captionsSettings);
                        seenFields |= 2097152;
                        break;
                    case 22:
                        mobileBanners = structure.decodeNullableSerializableElement(descriptor, 22, MobileBanners.$serializer.INSTANCE, mobileBanners);
                        seenFields |= 4194304;
                        break;
                    case 23:
                        pinCode = structure.decodeNullableSerializableElement(descriptor, 23, StringSerializer.INSTANCE, pinCode);
                        seenFields |= 8388608;
                        break;
                    case 24:
                        consecutiveTranslation = structure.decodeNullableSerializableElement(descriptor, 24, BooleanSerializer.INSTANCE, consecutiveTranslation);
                        seenFields |= 16777216;
                        break;
                    case 25:
                        isStarted = structure.decodeNullableSerializableElement(descriptor, 25, BooleanSerializer.INSTANCE, isStarted);
                        seenFields |= 33554432;
                        break;
                    // Any index outside 0 to 25 is rejected rather than skipped.
                    default:
                        throw new UnknownFieldException(index);
                }
            }

            // The structure is closed before the constructor runs, so a missing required element
            // is reported only after the decoder has consumed the whole structure.
            structure.endStructure(descriptor);
            return new EntityEvent(seenFields, eventId, opentokProjectApiKey, internalName, publicName, logoData, allowSourceAudio, allowSourceVideo, allowAudienceVideo, audienceAccessToFloor, audienceAccessToAutoVolume, floorToLanguageOnInterpreterSilence, interfaceType, enablePolling, displayVolumeBars, toggles, postEventSurveyInfo, audienceAccessToChat, interpreterBlockToTypeInChat, disableSpeakerTypeEventChat, disableSpeakerUsePrivateChat, disableStoreEventChat, captionsSettings, mobileBanners, pinCode, consecutiveTranslation, isStarted);
        }

        /**
         * Writes elements in index order 0 to 25. Elements 0, 1 and 11 are written with no default
         * check. Every other element is written when shouldEncodeElementDefault returns true for
         * its index, or when its value differs from the default the constructor would supply for
         * an absent element.
         */
        public final void serialize(@NotNull Encoder encoder, @NotNull EntityEvent value) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.eventId);
            output.encodeStringElement(descriptor, 1, value.opentokProjectApiKey);
            // Null is the default for element 2, so a null internalName is left out unless
            // defaults are forced, and any non-null value is written.
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.internalName != null) {
                output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.internalName);
            }

            if (output.shouldEncodeElementDefault(descriptor, 3) || value.publicName != null) {
                output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, value.publicName);
            }

            if (output.shouldEncodeElementDefault(descriptor, 4) || value.logoData != null) {
                output.encodeNullableSerializableElement(descriptor, 4, EntityLogoData.$serializer.INSTANCE, value.logoData);
            }

            // Elements 5 to 10 default to TRUE, so false or null is written and TRUE is skipped.
            // Example: a null allowSourceAudio is written, so on decoding it keeps its bit set and
            // comes back null instead of true.
            if (output.shouldEncodeElementDefault(descriptor, 5) || !Checks.areEqual(value.allowSourceAudio, Boolean.TRUE)) {
                output.encodeNullableSerializableElement(descriptor, 5, BooleanSerializer.INSTANCE, value.allowSourceAudio);
            }

            if (output.shouldEncodeElementDefault(descriptor, 6) || !Checks.areEqual(value.allowSourceVideo, Boolean.TRUE)) {
                output.encodeNullableSerializableElement(descriptor, 6, BooleanSerializer.INSTANCE, value.allowSourceVideo);
            }

            if (output.shouldEncodeElementDefault(descriptor, 7) || !Checks.areEqual(value.allowAudienceVideo, Boolean.TRUE)) {
                output.encodeNullableSerializableElement(descriptor, 7, BooleanSerializer.INSTANCE, value.allowAudienceVideo);
            }

            if (output.shouldEncodeElementDefault(descriptor, 8) || !Checks.areEqual(value.audienceAccessToFloor, Boolean.TRUE)) {
                output.encodeNullableSerializableElement(descriptor, 8, BooleanSerializer.INSTANCE, value.audienceAccessToFloor);
            }

            if (output.shouldEncodeElementDefault(descriptor, 9) || !Checks.areEqual(value.audienceAccessToAutoVolume, Boolean.TRUE)) {
                output.encodeNullableSerializableElement(descriptor, 9, BooleanSerializer.INSTANCE, value.audienceAccessToAutoVolume);
            }

            if (output.shouldEncodeElementDefault(descriptor, 10) || !Checks.areEqual(value.floorToLanguageOnInterpreterSilence, Boolean.TRUE)) {
                output.encodeNullableSerializableElement(descriptor, 10, BooleanSerializer.INSTANCE, value.floorToLanguageOnInterpreterSilence);
            }

            // Element 11 is required, so it is written with no default check, even when its value
            // is null.
            output.encodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, value.interfaceType);
            // Elements 12, 13 and 16 to 20 default to FALSE, so TRUE or null is written and FALSE
            // is skipped.
            if (output.shouldEncodeElementDefault(descriptor, 12) || !Checks.areEqual(value.enablePolling, Boolean.FALSE)) {
                output.encodeNullableSerializableElement(descriptor, 12, BooleanSerializer.INSTANCE, value.enablePolling);
            }

            if (output.shouldEncodeElementDefault(descriptor, 13) || !Checks.areEqual(value.displayVolumeBars, Boolean.FALSE)) {
                output.encodeNullableSerializableElement(descriptor, 13, BooleanSerializer.INSTANCE, value.displayVolumeBars);
            }

            // A new Toggles is built on each call only for the comparison. The element is skipped
            // when Checks.areEqual reports the value equal to it, and the same holds for elements
            // 15 and 21.
            if (output.shouldEncodeElementDefault(descriptor, 14) || !Checks.areEqual(value.toggles, new Toggles())) {
                output.encodeNullableSerializableElement(descriptor, 14, Toggles.$serializer.INSTANCE, value.toggles);
            }

            if (output.shouldEncodeElementDefault(descriptor, 15) || !Checks.areEqual(value.postEventSurveyInfo, new EventSurveyInfo())) {
                output.encodeNullableSerializableElement(descriptor, 15, EventSurveyInfo.$serializer.INSTANCE, value.postEventSurveyInfo);
            }

            if (output.shouldEncodeElementDefault(descriptor, 16) || !Checks.areEqual(value.audienceAccessToChat, Boolean.FALSE)) {
                output.encodeNullableSerializableElement(descriptor, 16, BooleanSerializer.INSTANCE, value.audienceAccessToChat);
            }

            if (output.shouldEncodeElementDefault(descriptor, 17) || !Checks.areEqual(value.interpreterBlockToTypeInChat, Boolean.FALSE)) {
                output.encodeNullableSerializableElement(descriptor, 17, BooleanSerializer.INSTANCE, value.interpreterBlockToTypeInChat);
            }

            if (output.shouldEncodeElementDefault(descriptor, 18) || !Checks.areEqual(value.disableSpeakerTypeEventChat, Boolean.FALSE)) {
                output.encodeNullableSerializableElement(descriptor, 18, BooleanSerializer.INSTANCE, value.disableSpeakerTypeEventChat);
            }

            if (output.shouldEncodeElementDefault(descriptor, 19) || !Checks.areEqual(value.disableSpeakerUsePrivateChat, Boolean.FALSE)) {
                output.encodeNullableSerializableElement(descriptor, 19, BooleanSerializer.INSTANCE, value.disableSpeakerUsePrivateChat);
            }

            if (output.shouldEncodeElementDefault(descriptor, 20) || !Checks.areEqual(value.disableStoreEventChat, Boolean.FALSE)) {
                output.encodeNullableSerializableElement(descriptor, 20, BooleanSerializer.INSTANCE, value.disableStoreEventChat);
            }

            if (output.shouldEncodeElementDefault(descriptor, 21) || !Checks.areEqual(value.captionsSettings, new CaptionsSettingsEntity())) {
                output.encodeNullableSerializableElement(descriptor, 21, CaptionsSettingsEntity.$serializer.INSTANCE, value.captionsSettings);
            }

            if (output.shouldEncodeElementDefault(descriptor, 22) || value.mobileBanners != null) {
                output.encodeNullableSerializableElement(descriptor, 22, MobileBanners.$serializer.INSTANCE, value.mobileBanners);
            }

            if (output.shouldEncodeElementDefault(descriptor, 23) || value.pinCode != null) {
                output.encodeNullableSerializableElement(descriptor, 23, StringSerializer.INSTANCE, value.pinCode);
            }

            if (output.shouldEncodeElementDefault(descriptor, 24) || value.consecutiveTranslation != null) {
                output.encodeNullableSerializableElement(descriptor, 24, BooleanSerializer.INSTANCE, value.consecutiveTranslation);
            }

            if (output.shouldEncodeElementDefault(descriptor, 25) || value.isStarted != null) {
                output.encodeNullableSerializableElement(descriptor, 25, BooleanSerializer.INSTANCE, value.isStarted);
            }

            // Closes the structure opened above with the same descriptor, after the last optional
            // element.
            output.endStructure(descriptor);
        }

        /**
         * Untyped entry point from the serializer interface. It casts and delegates, so a value of
         * any other type raises ClassCastException.
         */
        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (EntityEvent) value);
        }

        /**
         * Returns one serializer per element in index order 0 to 25: plain string serializers for
         * elements 0 and 1, and serializers wrapped by Checks.nullable for all others. Adding or
         * reordering an element means changing this array together with the descriptor, the
         * switch, the constructor bits and serialize.
         */
        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // The same string and boolean serializer instances are reused for every element of
            // that type.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            KSerializer nullableInternalName = Checks.nullable(stringSerializer);
            KSerializer nullablePublicName = Checks.nullable(stringSerializer);
            KSerializer nullableLogoData = Checks.nullable(EntityLogoData.$serializer.INSTANCE);
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, nullableInternalName, nullablePublicName, nullableLogoData,
                    Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer),
                    Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer),
                    Checks.nullable(stringSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer),
                    Checks.nullable(Toggles.$serializer.INSTANCE), Checks.nullable(EventSurveyInfo.$serializer.INSTANCE),
                    Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer),
                    Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer),
                    Checks.nullable(CaptionsSettingsEntity.$serializer.INSTANCE), Checks.nullable(MobileBanners.$serializer.INSTANCE),
                    Checks.nullable(stringSerializer), Checks.nullable(booleanSerializer), Checks.nullable(booleanSerializer)};
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * EntityEvent has no type parameters, so the array is empty.
         */
        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        /**
         * Private, so INSTANCE stays the only serializer object.
         */
        private $serializer() {
        }

        static {
            // INSTANCE is set first because the descriptor constructor below takes it as an
            // argument.
            INSTANCE = new $serializer();
            // Element count 26 must equal the number of addElement calls, the switch cases and the
            // constructor bit range.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.EntityEvent", INSTANCE, 26);
            // The second argument marks an element as optional. Only elements 0, 1 and 11 pass
            // false, matching the bits 1, 2 and 2048 that make up the constructor's required mask.
            classDescriptor.addElement("id", false);
            classDescriptor.addElement("opentokProjectApiKey", false);
            // Several wire names differ from field names: "id" is eventId, "name" is internalName,
            // "displayName" is publicName, "audienceAccessToAutoVolumeMobile" is
            // audienceAccessToAutoVolume, and "webInterfaceOption" is interfaceType.
            classDescriptor.addElement("name", true);
            classDescriptor.addElement("displayName", true);
            classDescriptor.addElement("logoData", true);
            classDescriptor.addElement("allowSourceAudio", true);
            classDescriptor.addElement("allowSourceVideo", true);
            classDescriptor.addElement("allowAudienceVideo", true);
            classDescriptor.addElement("audienceAccessToFloor", true);
            classDescriptor.addElement("audienceAccessToAutoVolumeMobile", true);
            classDescriptor.addElement("floorToLanguageOnInterpreterSilence", true);
            classDescriptor.addElement("webInterfaceOption", false);
            classDescriptor.addElement("enablePolling", true);
            classDescriptor.addElement("displayVolumeBars", true);
            classDescriptor.addElement("toggles", true);
            classDescriptor.addElement("postEventSurveyInfo", true);
            classDescriptor.addElement("audienceAccessToChat", true);
            classDescriptor.addElement("interpreterBlockToTypeInChat", true);
            classDescriptor.addElement("disableSpeakerTypeEventChat", true);
            classDescriptor.addElement("disableSpeakerUsePrivateChat", true);
            classDescriptor.addElement("disableStoreEventChat", true);
            classDescriptor.addElement("captionsSettings", true);
            classDescriptor.addElement("mobileBanners", true);
            classDescriptor.addElement("pinCode", true);
            classDescriptor.addElement("consecutiveTranslation", true);
            classDescriptor.addElement("isStarted", true);
            // Assigned only after all 26 elements are added, so getDescriptor returns the finished
            // descriptor.
            descriptor = classDescriptor;
            $stable = 8;
        }
    }

    /**
     * Lets callers get the $serializer singleton without naming the nested class.
     */
    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
