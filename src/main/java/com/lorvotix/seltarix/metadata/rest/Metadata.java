/*
 * Holds the connection metadata a client reports for a session and converts it to and from
 * kotlinx.serialization's structured form. The nested $serializer uses a static descriptor that
 * fixes fourteen element indices and their JSON keys. serialize writes fields in that index order,
 * while deserialize accepts keys in any order and sets one bit per seen index in a mask. That mask
 * goes to the mask-taking constructor, which fails when any of the first nine elements is missing
 * and fills defaults for the last five. The other constructor, used by MetadataJsonEncoder, sets
 * outgoingToggle and the three newest fields to constant values.
 */
package com.lorvotix.seltarix.metadata.rest;

import app.core.Checks;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class Metadata {
    /**
     * Has one slot per descriptor element, but only index 1, the role enum, holds a serializer;
     * MetadataRolesProvider builds it on the first getValue(). The other slots are null because
     * serialize, deserialize and childSerializers name those serializers directly. PUBLICATION
     * mode lets threads that race on first use each build one, but only the first result is kept.
     */
    public static final Lazy[] serializers = {null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new MetadataRolesProvider()), null, null, null, null, null, null, null, null, null, null, null, null};
    public final String name;
    public final MetadataRoles role;
    public final String authToken;
    public final String userId;
    /**
     * Sent and read under the JSON key browserId, not deviceId, as set in the descriptor.
     */
    public final String deviceId;
    /**
     * Nullable, but element 5 is required: bit 32 lies inside the 511 mask, so a decoded payload
     * must contain the activeInterpretLanguagesTypes key even when its value is null.
     */
    public final ActiveLanguages activeLanguages;
    public final boolean incomingToggle;
    public final boolean outgoingToggle;
    public final String channelType;
    /**
     * Elements 9–13 start here; each is optional and takes null or false when its key is absent.
     */
    public final String language;
    public final boolean chairperson;
    public final String moderatorLight;
    /**
     * Boxed so that an absent key, which gives null, stays distinct from an explicit false.
     */
    public final Boolean isModeratorRoutingPanel;
    public final boolean cloneWindow;

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Gives callers the single $serializer instance, as Json.encodeToString in MetadataJsonEncoder
     * uses it.
     */
    @Instrumented
    public static final class Companion {
        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Singleton serializer for Metadata; INSTANCE and descriptor are both set in the static block,
     * so the descriptor exists before any serialize or deserialize call.
     */
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {
        @NotNull
        public static final $serializer INSTANCE;
        @NotNull
        private static final SerialDescriptor descriptor;

        private $serializer() {}

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            // Reading slot 1 forces the lazy enum serializer to be built.
            Lazy[] lazySerializers = Metadata.serializers;
            // The order must match element indices 0–13 of the descriptor. name, authToken and
            // deviceId are the value classes Name, AuthToken and DeviceId, whose wire form is the
            // bare string, so they are strings here; nullable fields are wrapped with getNullable.
            return new KSerializer[]{StringSerializer.INSTANCE, (KSerializer) lazySerializers[1].getValue(), StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(ActiveLanguages.Companion.serializer()), BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BooleanSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            // Metadata has no type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * Writes elements between beginStructure and endStructure in index order. Elements 0–8 are
         * written unconditionally, while 9–13 are skipped when they equal their default unless
         * shouldEncodeElementDefault asks for them. Example: for a speaker with language "en" and
         * chairperson false, under an encoder not asking for defaults, language is written and
         * chairperson, moderatorLight, isModeratorRoutingPanel and cloneWindow are left out.
         */
        public final void serialize(@NotNull Encoder encoder, @NotNull Metadata metadata) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(metadata, "value");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeEncoder structured = encoder.beginStructure(serialDescriptor);
            CompositeEncoder structuredEncoder = structured;
            // name, authToken and deviceId are kept as plain strings; their value classes Name,
            // AuthToken and DeviceId encode as the bare string, which is written here directly.
            structuredEncoder.encodeStringElement(serialDescriptor, 0, metadata.name);
            // role goes through the enum serializer held in serializers[1], the same instance
            // childSerializers reports.
            structuredEncoder.encodeSerializableElement(serialDescriptor, 1, (KSerializer) Metadata.serializers[1].getValue(), metadata.role);
            structuredEncoder.encodeStringElement(serialDescriptor, 2, metadata.authToken);
            structuredEncoder.encodeStringElement(serialDescriptor, 3, metadata.userId);
            structuredEncoder.encodeStringElement(serialDescriptor, 4, metadata.deviceId);
            // Element 5 is required, so it is passed to the encoder even when activeLanguages is
            // null.
            structuredEncoder.encodeNullableSerializableElement(serialDescriptor, 5, ActiveLanguages.Companion.serializer(), metadata.activeLanguages);
            structuredEncoder.encodeBooleanElement(serialDescriptor, 6, metadata.incomingToggle);
            structuredEncoder.encodeBooleanElement(serialDescriptor, 7, metadata.outgoingToggle);
            structuredEncoder.encodeStringElement(serialDescriptor, 8, metadata.channelType);
            // Example: with language null and defaults not requested, the language key is left
            // out; any non-null language is written.
            if (structuredEncoder.shouldEncodeElementDefault(serialDescriptor, 9) || metadata.language != null) {
                structuredEncoder.encodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, metadata.language);
            }
            // chairperson defaults to false, so only true is written unless defaults are
            // requested.
            if (structuredEncoder.shouldEncodeElementDefault(serialDescriptor, 10) || metadata.chairperson) {
                structuredEncoder.encodeBooleanElement(serialDescriptor, 10, metadata.chairperson);
            }
            if (structuredEncoder.shouldEncodeElementDefault(serialDescriptor, 11) || metadata.moderatorLight != null) {
                structuredEncoder.encodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, metadata.moderatorLight);
            }
            // The default here is null, so Boolean.FALSE counts as a non-default value and is
            // written.
            if (structuredEncoder.shouldEncodeElementDefault(serialDescriptor, 12) || metadata.isModeratorRoutingPanel != null) {
                structuredEncoder.encodeNullableSerializableElement(serialDescriptor, 12, BooleanSerializer.INSTANCE, metadata.isModeratorRoutingPanel);
            }
            if (structuredEncoder.shouldEncodeElementDefault(serialDescriptor, 13) || metadata.cloneWindow) {
                structuredEncoder.encodeBooleanElement(serialDescriptor, 13, metadata.cloneWindow);
            }
            // Closes the object opened at beginStructure; it must come after the last element.
            structured.endStructure(serialDescriptor);
        }

        /**
         * Bridge for the untyped KSerializer method; a value that is not a Metadata fails at the
         * cast.
         */
        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (Metadata) value);
        }

        /**
         * Starts every local at its default, then loops on decodeElementIndex. Each index from 0
         * to 13 stores its value and sets bit 1 << index in seen, -1 ends the loop, and any other
         * index throws UnknownFieldException. Required-field checks are left to the constructor,
         * so a missing key is reported only after the whole object has been read.
         */
        @Override
        @NotNull
        public final Metadata deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
            Lazy[] lazySerializers = Metadata.serializers;
            // Example: a payload with the nine required keys plus chairperson ends with seen = 511
            // | 1024 = 1535.
            int seen = 0;
            Boolean isModeratorRoutingPanel = null;
            String name = null;
            String authToken = null;
            String userId = null;
            String deviceId = null;
            MetadataRoles role = null;
            String channelType = null;
            String language = null;
            ActiveLanguages activeLanguages = null;
            String moderatorLight = null;
            boolean reading = true;
            boolean incomingToggle = false;
            boolean outgoingToggle = false;
            boolean chairperson = false;
            boolean cloneWindow = false;
            while (reading) {
                int index = elementDecoder.decodeElementIndex(serialDescriptor);
                // A key that appears twice is decoded again and overwrites the earlier value;
                // ORing its bit again changes nothing.
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        name = elementDecoder.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                        break;
                    case 1:
                        // Decoded with the lazy enum serializer from slot 1, the same one
                        // serialize uses.
                        role = elementDecoder.decodeSerializableElement(serialDescriptor, 1, (KSerializer) lazySerializers[1].getValue(), role);
                        seen |= 2;
                        break;
                    case 2:
                        authToken = elementDecoder.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                        break;
                    case 3:
                        userId = elementDecoder.decodeStringElement(serialDescriptor, 3);
                        seen |= 8;
                        break;
                    case 4:
                        deviceId = elementDecoder.decodeStringElement(serialDescriptor, 4);
                        seen |= 16;
                        break;
                    case 5:
                        activeLanguages = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 5, ActiveLanguages.Companion.serializer(), activeLanguages);
                        seen |= 32;
                        break;
                    case 6:
                        incomingToggle = elementDecoder.decodeBooleanElement(serialDescriptor, 6);
                        seen |= 64;
                        break;
                    case 7:
                        outgoingToggle = elementDecoder.decodeBooleanElement(serialDescriptor, 7);
                        seen |= 128;
                        break;
                    case 8:
                        channelType = elementDecoder.decodeStringElement(serialDescriptor, 8);
                        seen |= 256;
                        break;
                    case 9:
                        language = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, language);
                        seen |= 512;
                        break;
                    case 10:
                        chairperson = elementDecoder.decodeBooleanElement(serialDescriptor, 10);
                        seen |= 1024;
                        break;
                    case 11:
                        moderatorLight = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, moderatorLight);
                        seen |= 2048;
                        break;
                    case 12:
                        isModeratorRoutingPanel = elementDecoder.decodeNullableSerializableElement(serialDescriptor, 12, BooleanSerializer.INSTANCE, isModeratorRoutingPanel);
                        seen |= 4096;
                        break;
                    case 13:
                        cloneWindow = elementDecoder.decodeBooleanElement(serialDescriptor, 13);
                        seen |= 8192;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            // endStructure runs before construction, so the decoder has consumed the whole object
            // by the time a missing-field error can be thrown.
            elementDecoder.endStructure(serialDescriptor);
            // Passing seen lets the constructor tell absent optional keys from decoded ones.
            return new Metadata(seen, name, role, authToken, userId, deviceId, activeLanguages, incomingToggle, outgoingToggle, channelType, language, chairperson, moderatorLight, isModeratorRoutingPanel, cloneWindow);
        }

        static {
            // INSTANCE is assigned before the descriptor is built, and the descriptor keeps a
            // reference to this serializer.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Declares fourteen elements. The order of the addElement calls fixes each index, and
            // serialize, deserialize, childSerializers and the constructor masks all rely on those
            // indices, so reordering or inserting here shifts them all.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.metadata.rest.Metadata", serializer, 14);
            classDescriptor.addElement("name", false);
            classDescriptor.addElement("role", false);
            classDescriptor.addElement("authToken", false);
            classDescriptor.addElement("userId", false);
            // This JSON key differs from the field name deviceId.
            classDescriptor.addElement("browserId", false);
            classDescriptor.addElement("activeInterpretLanguagesTypes", false);
            classDescriptor.addElement("incomingToggle", false);
            classDescriptor.addElement("outgoingToggle", false);
            classDescriptor.addElement("channelType", false);
            // The true flag marks elements 9–13 optional, so missing keys fall back to defaults
            // instead of failing.
            classDescriptor.addElement("language", true);
            classDescriptor.addElement("chairperson", true);
            classDescriptor.addElement("moderatorLight", true);
            classDescriptor.addElement("isModeratorRoutingPanel", true);
            classDescriptor.addElement("cloneWindow", true);
            descriptor = classDescriptor;
        }
    }

    /**
     * Called by deserialize with one bit per decoded element. 511 covers bits 0–8, the required
     * elements name through channelType; if any of them is clear, throwMissingFieldException
     * reports the missing names from the descriptor and throws. Example: seen = 1023 passes, keeps
     * the decoded language and leaves the other four optional fields at false or null.
     */
    public Metadata(int mask, String name, MetadataRoles role, String authToken, String userId, String deviceId, ActiveLanguages activeLanguages, boolean incomingToggle, boolean outgoingToggle, String channelType, String language, boolean chairperson, String moderatorLight, Boolean isModeratorRoutingPanel, boolean cloneWindow) {
        if (511 != (mask & 511)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 511, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        this.role = role;
        this.authToken = authToken;
        this.userId = userId;
        this.deviceId = deviceId;
        this.activeLanguages = activeLanguages;
        this.incomingToggle = incomingToggle;
        this.outgoingToggle = outgoingToggle;
        this.channelType = channelType;
        // A clear bit means the key was absent, so the default replaces the placeholder argument
        // that deserialize passed.
        if ((mask & 512) == 0) {
            this.language = null;
        } else {
            this.language = language;
        }
        if ((mask & 1024) == 0) {
            this.chairperson = false;
        } else {
            this.chairperson = chairperson;
        }
        if ((mask & 2048) == 0) {
            this.moderatorLight = null;
        } else {
            this.moderatorLight = moderatorLight;
        }
        if ((mask & 4096) == 0) {
            this.isModeratorRoutingPanel = null;
        } else {
            this.isModeratorRoutingPanel = isModeratorRoutingPanel;
        }
        if ((mask & 8192) == 0) {
            this.cloneWindow = false;
        } else {
            this.cloneWindow = cloneWindow;
        }
    }

    /**
     * Builds instances for encoding. outgoingToggle is set to true, and moderatorLight,
     * isModeratorRoutingPanel and cloneWindow are set to their defaults whatever the caller wants,
     * so those three are left out of the JSON unless defaults are encoded. Only bit 0x400 of mask
     * is read: 15360 has it set, which forces chairperson to false, while 14336 has it clear,
     * which keeps the passed chairperson.
     */
    public Metadata(String name, MetadataRoles role, String authToken, String userId, String deviceId, ActiveLanguages activeLanguages, boolean incomingToggle, String channelType, String language, boolean chairperson, int mask) {
        Checks.checkNotNullParameter(channelType, "channelType");
        // Bit 0x400 of the mask leaves chairperson at its default
        boolean resolvedChairperson = (mask & 1024) != 0 ? false : chairperson;
        this.name = name;
        this.role = role;
        this.authToken = authToken;
        this.userId = userId;
        this.deviceId = deviceId;
        this.activeLanguages = activeLanguages;
        this.incomingToggle = incomingToggle;
        this.outgoingToggle = true;
        this.channelType = channelType;
        this.language = language;
        this.chairperson = resolvedChairperson;
        this.moderatorLight = null;
        this.isModeratorRoutingPanel = null;
        this.cloneWindow = false;
    }

    /**
     * Compares all fourteen fields: role by reference, since it is an enum constant, booleans with
     * ==, and the rest with Objects.equals, which treats two nulls as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Metadata)) {
            return false;
        }
        Metadata metadata = (Metadata) obj;
        if (!java.util.Objects.equals(this.name, metadata.name) || this.role != metadata.role || !java.util.Objects.equals(this.authToken, metadata.authToken) || !java.util.Objects.equals(this.userId, metadata.userId) || !java.util.Objects.equals(this.deviceId, metadata.deviceId) || !java.util.Objects.equals(this.activeLanguages, metadata.activeLanguages) || this.incomingToggle != metadata.incomingToggle || this.outgoingToggle != metadata.outgoingToggle || !java.util.Objects.equals(this.channelType, metadata.channelType) || !java.util.Objects.equals(this.language, metadata.language) || this.chairperson != metadata.chairperson || !java.util.Objects.equals(this.moderatorLight, metadata.moderatorLight) || !java.util.Objects.equals(this.isModeratorRoutingPanel, metadata.isModeratorRoutingPanel) || this.cloneWindow != metadata.cloneWindow) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same fourteen fields in declaration order with the multiply-by-31 step, so
        // equal objects get equal hashes. Nullable fields add 0 when null, while name, role,
        // authToken, userId, deviceId and channelType are hashed directly.
        int result = this.name.hashCode() * 31;
        result = (this.role.hashCode() + result) * 31;
        result = (this.authToken.hashCode() + result) * 31;
        result = (this.userId.hashCode() + result) * 31;
        result = (this.deviceId.hashCode() + result) * 31;
        ActiveLanguages activeLanguages = this.activeLanguages;
        result = ((result + (activeLanguages == null ? 0 : activeLanguages.hashCode())) * 31 + Boolean.hashCode(this.incomingToggle)) * 31;
        result = (result + Boolean.hashCode(this.outgoingToggle)) * 31;
        result = (this.channelType.hashCode() + result) * 31;
        String language = this.language;
        result = ((result + (language == null ? 0 : language.hashCode())) * 31 + Boolean.hashCode(this.chairperson)) * 31;
        String moderatorLight = this.moderatorLight;
        result = (result + (moderatorLight == null ? 0 : moderatorLight.hashCode())) * 31;
        Boolean isModeratorRoutingPanel = this.isModeratorRoutingPanel;
        result = (result + (isModeratorRoutingPanel != null ? isModeratorRoutingPanel.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.cloneWindow) + result;
    }

    @Override
    @NotNull
    public final String toString() {
        // name, authToken and deviceId are wrapped in the Name(name=…), AuthToken(authToken=…) and
        // DeviceId(deviceId=…) forms, so the output reads, for example,
        // Metadata(name=Name(name=x), role=…).
        String nameText = "Name(name=" + this.name + ")";
        String authTokenText = "AuthToken(authToken=" + this.authToken + ")";
        String deviceIdText = "DeviceId(deviceId=" + this.deviceId + ")";
        StringBuilder sb = new StringBuilder("Metadata(name=");
        sb.append(nameText);
        sb.append(", role=");
        sb.append(this.role);
        sb.append(", authToken=");
        sb.append(authTokenText).append(", userId=").append(this.userId).append(", deviceId=");
        sb.append(deviceIdText);
        sb.append(", activeLanguages=");
        sb.append(this.activeLanguages);
        sb.append(", incomingToggle=");
        sb.append(this.incomingToggle);
        sb.append(", outgoingToggle=");
        sb.append(this.outgoingToggle);
        sb.append(", channelType=");
        sb.append(this.channelType).append(", language=").append(this.language).append(", chairperson=");
        sb.append(this.chairperson);
        sb.append(", moderatorLight=");
        sb.append(this.moderatorLight);
        sb.append(", isModeratorRoutingPanel=");
        sb.append(this.isModeratorRoutingPanel);
        sb.append(", cloneWindow=");
        sb.append(this.cloneWindow);
        sb.append(")");
        return sb.toString();
    }
}
