/*
 * Carries an MFA method, an event id and an identifier, and converts them to and from a serialized
 * structure through the nested $serializer exposed by Companion.serializer(). All three elements
 * are required. Decoding records the elements it read in a bit mask, and the mask-taking
 * constructor throws MissingFieldException for the first one absent, checking method, eventId and
 * identifier in that order. The method element goes through an EnumSerializer built from
 * MFA.values() under a fixed serial name, with a new one created at each use. Encoding writes all
 * three elements unconditionally, in index order.
 */
package com.lorvotix.seltarix.core.model;

import common.CompositeDecoder;
import common.CompositeEncoder;
import common.DefaultConstructorMarker;
import common.EnumSerializer;
import common.GeneratedSerializer;
import common.GeneratedSerializerDefaults;
import kotlin.jvm.internal.Intrinsics;
import common.MFA;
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
public final class RequestMfaGetCode {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * The field declaration order differs from the serial element order, which starts with method.
     * The indices come from the descriptor, not from these declarations.
     */
    public final String eventId;
    public final String identifier;
    public final MFA method;

    // Used by the generated serializer; each bit of seenMask marks a field that was read.
    public RequestMfaGetCode(int seenMask, @Nullable MFA method, @Nullable String eventId, @Nullable String identifier, @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Example: seenMask 3 (bits 1 and 2) means method and eventId were read but identifier was
        // not, so the third check throws naming identifier; seenMask 0 reports method.
        if ((seenMask & 1) == 0) {
            throw new MissingFieldException("method");
        } else if ((seenMask & 2) == 0) {
            throw new MissingFieldException("eventId");
        } else if ((seenMask & 4) == 0) {
            throw new MissingFieldException("identifier");
        } else {
            // Fields are assigned only after all three bits are confirmed set.
            this.method = method;
            this.eventId = eventId;
            this.identifier = identifier;
        }
    }

    public static final class $serializer implements GeneratedSerializer<RequestMfaGetCode> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Index 0 uses an EnumSerializer over MFA.values() with a fixed serial name; indices 1
            // and 2 are plain strings.
            return new KSerializer[]{new EnumSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()), StringSerializer.INSTANCE, StringSerializer.INSTANCE};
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
                    "com.lorvotix.seltarix.core.model.RequestMfaGetCode", INSTANCE, 3);
            // All three elements are added as required (false), which matches the constructor
            // throwing for any clear bit. The insertion order fixes method at 0, eventId at 1 and
            // identifier at 2.
            pluginGeneratedSerialDescriptor.addElement("method", false);
            pluginGeneratedSerialDescriptor.addElement("eventId", false);
            pluginGeneratedSerialDescriptor.addElement("identifier", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        @NotNull
        public RequestMfaGetCode deserialize(@NotNull Decoder decoder) {
            int seenMask;
            MFA method;
            String eventId;
            String identifier;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder beginStructure = decoder.beginStructure(serialDescriptor);
            // Fixed-order path: every element is read once, the enum through a newly built
            // EnumSerializer, and the mask is set to 7.
            if (beginStructure.decodeSequentially()) {
                method = (MFA) beginStructure.decodeSerializableElement(serialDescriptor, 0,
                        new EnumSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()),
                        (Object) null);
                eventId = beginStructure.decodeStringElement(serialDescriptor, 1);
                identifier = beginStructure.decodeStringElement(serialDescriptor, 2);
                seenMask = 7;
            } else {
                boolean reading = true;
                seenMask = 0;
                // Null placeholders. Any that is still null after the loop has its bit clear, so
                // the constructor throws before a null can be stored.
                identifier = null;
                eventId = null;
                method = null;
                while (reading) {
                    // Loop until the decoder returns -1. Elements can come in any order, and a
                    // repeat overwrites the earlier value.
                    int decodeElementIndex = beginStructure.decodeElementIndex(serialDescriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        // The method read so far is passed back as the previous value for the enum
                        // element.
                        method = (MFA) beginStructure.decodeSerializableElement(serialDescriptor, 0,
                                new EnumSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()),
                                method);
                        seenMask |= 1;
                    } else if (decodeElementIndex == 1) {
                        eventId = beginStructure.decodeStringElement(serialDescriptor, 1);
                        seenMask |= 2;
                    } else if (decodeElementIndex == 2) {
                        identifier = beginStructure.decodeStringElement(serialDescriptor, 2);
                        seenMask |= 4;
                    } else {
                        // An index beyond 2 aborts decoding with UnknownFieldException.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
            beginStructure.endStructure(serialDescriptor);
            return new RequestMfaGetCode(seenMask, method, eventId, identifier, (SerializationConstructorMarker) null);
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull RequestMfaGetCode requestMfaGetCode) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(requestMfaGetCode, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder beginStructure = encoder.beginStructure(serialDescriptor);
            // No element has a default, so each one is written unconditionally. The enum again
            // uses a newly built EnumSerializer with the same serial name and constants as in
            // deserialize.
            beginStructure.encodeSerializableElement(serialDescriptor, 0,
                    new EnumSerializer("com.lorvotix.seltarix.core.model.enums.MFA", MFA.values()),
                    requestMfaGetCode.getMethod());
            beginStructure.encodeStringElement(serialDescriptor, 1, requestMfaGetCode.getEventId());
            beginStructure.encodeStringElement(serialDescriptor, 2, requestMfaGetCode.getIdentifier());
            beginStructure.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker is unused; this delegates to the no-argument constructor.
         */
        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<RequestMfaGetCode> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * A null argument makes the call throw before any field is set; empty strings are accepted.
     */
    public RequestMfaGetCode(@NotNull MFA method, @NotNull String eventId, @NotNull String identifier) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(identifier, "identifier");
        this.method = method;
        this.eventId = eventId;
        this.identifier = identifier;
    }

    @NotNull
    public final String getEventId() {
        return this.eventId;
    }

    @NotNull
    public final String getIdentifier() {
        return this.identifier;
    }

    @NotNull
    public final MFA getMethod() {
        return this.method;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestMfaGetCode)) {
            return false;
        }
        RequestMfaGetCode requestMfaGetCode = (RequestMfaGetCode) obj;
        // Enum constants are compared by reference, which works because each constant has a single
        // instance. The strings use a null-safe equals.
        return this.method == requestMfaGetCode.method &&
                Intrinsics.areEqual(this.eventId, requestMfaGetCode.eventId) &&
                Intrinsics.areEqual(this.identifier, requestMfaGetCode.identifier);
    }

    @Override
    public int hashCode() {
        // Enum hashCode is the identity hash, so this value is consistent within one JVM run but
        // can differ between runs.
        return (((this.method.hashCode() * 31) + this.eventId.hashCode()) * 31) + this.identifier.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "RequestMfaGetCode(method=" + this.method + ", eventId=" + this.eventId + ", identifier=" + this.identifier + ')';
    }
}
