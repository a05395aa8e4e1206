/*
 * Carries an event external id, a nested MfaCheckCodeRequestData and a token, and converts them to
 * and from a serialized structure through the nested $serializer exposed by
 * Companion.serializer(). The first two elements are required. Decoding records which elements it
 * read in a bit mask, and the mask-taking constructor throws MissingFieldException when either
 * required bit is clear. The token is optional and becomes the empty string when absent; encoding
 * leaves it out when it is empty unless the encoder asks for defaults. The public constructor
 * rejects null arguments.
 */
package com.lorvotix.seltarix.core.model;

import common.CompositeDecoder;
import common.CompositeEncoder;
import common.DefaultConstructorMarker;
import common.GeneratedSerializer;
import common.GeneratedSerializerDefaults;
import kotlin.jvm.internal.Intrinsics;
import common.MissingFieldException;
import common.PluginGeneratedSerialDescriptor;
import common.SerializationConstructorMarker;
import common.Serializable;
import common.StringSerializer;
import common.UnknownFieldException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class RequestMfaCheckCode {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public final String eventExternalId;
    public final MfaCheckCodeRequestData mfaData;
    public final String token;

    // Used by the generated serializer; each bit of seenMask marks a field that was read.
    public RequestMfaCheckCode(int seenMask, @Nullable String eventExternalId, @Nullable MfaCheckCodeRequestData mfaData, @Nullable String token, @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Required elements are checked in order, so only the first missing one is reported.
        // Example: seenMask 5 (bits 1 and 4) has eventExternalId and token but no mfaData, so
        // MissingFieldException names mfaData.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("eventExternalId");
        } else if ((seenMask & 2) == 0) {
            throw new MissingFieldException("mfaData");
        } else {
            this.eventExternalId = eventExternalId;
            this.mfaData = mfaData;
            // Bit 4 is the optional token. When it is clear, the argument passed in by the
            // decoding loop is null and is replaced by the empty string.
            if ((seenMask & 4) == 0) {
                this.token = "";
            } else {
                this.token = token;
            }
        }
    }

    public static final class $serializer implements GeneratedSerializer<RequestMfaCheckCode> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Element serializers in index order: a string, the nested request data's own
            // serializer, and a string.
            return new KSerializer[]{StringSerializer.INSTANCE, MfaCheckCodeRequestData.$serializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializerDefaults.typeParametersSerializers(this);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.core.model.RequestMfaCheckCode", INSTANCE, 3);
            // Serial names match the field names here. The false flag marks eventExternalId and
            // mfaData as required and true marks token as optional, which agrees with the checks
            // in the mask constructor.
            pluginGeneratedSerialDescriptor.addElement("eventExternalId", false);
            pluginGeneratedSerialDescriptor.addElement("mfaData", false);
            pluginGeneratedSerialDescriptor.addElement("token", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        @NotNull
        public RequestMfaCheckCode deserialize(@NotNull Decoder decoder) {
            String eventExternalId;
            MfaCheckCodeRequestData mfaData;
            String token;
            int seenMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // In the fixed-order path every element is read, so the mask is 7 and no field can be
            // missing. Null is passed as the previous value for the nested object because nothing
            // has been read yet.
            if (beginStructure.decodeSequentially()) {
                eventExternalId = beginStructure.decodeStringElement(serialDescriptor, 0);
                mfaData = (MfaCheckCodeRequestData) beginStructure.decodeSerializableElement(
                        serialDescriptor, 1, MfaCheckCodeRequestData.$serializer.INSTANCE, null);
                token = beginStructure.decodeStringElement(serialDescriptor, 2);
                seenMask = 7;
            } else {
                // Locals start as null. Any that is still null after the loop has its mask bit
                // clear, so the constructor either throws or, for token, substitutes the empty
                // string.
                boolean reading = true;
                seenMask = 0;
                eventExternalId = null;
                mfaData = null;
                token = null;
                while (reading) {
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        eventExternalId = beginStructure.decodeStringElement(serialDescriptor, 0);
                        seenMask |= 1;
                    } else if (decodeElementIndex == 1) {
                        // The mfaData already read is handed back as the previous value, so if the
                        // element appears again the decoder receives the earlier object rather
                        // than null.
                        mfaData = (MfaCheckCodeRequestData) beginStructure.decodeSerializableElement(
                                serialDescriptor, 1, MfaCheckCodeRequestData.$serializer.INSTANCE, mfaData);
                        seenMask |= 2;
                    } else if (decodeElementIndex == 2) {
                        token = beginStructure.decodeStringElement(serialDescriptor, 2);
                        seenMask |= 4;
                    } else {
                        // Unknown indices end decoding with an exception instead of being ignored.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            beginStructure.endStructure(serialDescriptor);
            return new RequestMfaCheckCode(seenMask, eventExternalId, mfaData, token, (SerializationConstructorMarker) null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull RequestMfaCheckCode requestMfaCheckCode) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(requestMfaCheckCode, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // Required elements are always written, in index order.
            beginStructure.encodeStringElement(serialDescriptor, 0, requestMfaCheckCode.getEventExternalId());
            beginStructure.encodeSerializableElement(serialDescriptor, 1, MfaCheckCodeRequestData.$serializer.INSTANCE,
                    requestMfaCheckCode.getMfaData());
            // Only token is conditional: a non-empty token is always written, while an empty one
            // is written only when the encoder is set to encode defaults.
            if (!Intrinsics.areEqual(requestMfaCheckCode.getToken(), "") ||
                    beginStructure.shouldEncodeElementDefault(serialDescriptor, 2)) {
                beginStructure.encodeStringElement(serialDescriptor, 2, requestMfaCheckCode.getToken());
            }
            beginStructure.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Ignores its marker argument and delegates to the no-argument constructor.
         */
        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<RequestMfaCheckCode> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Each argument is checked before assignment, and a null makes the call throw. An empty token
     * is accepted and stored as is.
     */
    public RequestMfaCheckCode(@NotNull String eventExternalId, @NotNull MfaCheckCodeRequestData mfaData, @NotNull String token) {
        Intrinsics.checkNotNullParameter(eventExternalId, "eventExternalId");
        Intrinsics.checkNotNullParameter(mfaData, "mfaData");
        Intrinsics.checkNotNullParameter(token, "token");
        this.eventExternalId = eventExternalId;
        this.mfaData = mfaData;
        this.token = token;
    }

    @NotNull
    public final String getEventExternalId() {
        return this.eventExternalId;
    }

    @NotNull
    public final MfaCheckCodeRequestData getMfaData() {
        return this.mfaData;
    }

    @NotNull
    public final String getToken() {
        return this.token;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestMfaCheckCode)) {
            return false;
        }
        RequestMfaCheckCode requestMfaCheckCode = (RequestMfaCheckCode) obj;
        // Intrinsics.areEqual is a null-safe equals, so equality of the nested field depends on
        // how MfaCheckCodeRequestData defines equals.
        return Intrinsics.areEqual(this.eventExternalId, requestMfaCheckCode.eventExternalId) &&
                Intrinsics.areEqual(this.mfaData, requestMfaCheckCode.mfaData) &&
                Intrinsics.areEqual(this.token, requestMfaCheckCode.token);
    }

    @Override
    public int hashCode() {
        // 31-multiplier fold over the three field hashes. It calls hashCode directly on each
        // field, so it relies on none of them being null.
        return (((this.eventExternalId.hashCode() * 31) + this.mfaData.hashCode()) * 31) + this.token.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "RequestMfaCheckCode(eventExternalId=" + this.eventExternalId + ", mfaData=" + this.mfaData + ", token=" + this.token + ')';
    }
}
