/*
 * Pairs a session id with a session token, both required strings, and reads and writes them with
 * kotlinx.serialization as a two-element structure. The nested $serializer singleton writes
 * element 0 and then element 1. On decode it records each element it reads as a bit in seenFields:
 * 1 for sessionId, 2 for sessionToken. The marker constructor checks those bits in the same order,
 * so a payload lacking both fails on "sessionId" first. Companion.serializer() returns the
 * singleton, and equals, hashCode and toString use both strings.
 */
package com.lorvotix.seltarix.core.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Serializable
public final class EntityTokbox {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Element 0, tracked by bit 1 of the decode mask.
     */
    public final String sessionId;
    /**
     * Element 1, tracked by bit 2 of the decode mask.
     */
    public final String sessionToken;

    public static final class $serializer implements GeneratedSerializer<EntityTokbox> {
        @NotNull
        public static final $serializer INSTANCE = new $serializer();
        @NotNull
        public static final SerialDescriptor descriptor;

        static {
            // The two elements get their indices from the order of the addElement calls; both are
            // flagged false for optional, so both are required.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.lorvotix.seltarix.core.model.EntityTokbox", INSTANCE, 2);
            serialDescriptor.addElement("sessionId", false);
            serialDescriptor.addElement("sessionToken", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {}

        @Override
        @NotNull
        public KSerializer<?>[] childSerializers() {
            // Array order matches the element indices, and both elements are plain strings.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        @NotNull
        public EntityTokbox deserialize(@NotNull Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String sessionId;
            String sessionToken;
            int seenFields;
            // A sequential decoder delivers both elements in index order, so the mask is set
            // straight to 3 (binary 11), marking both as present.
            if (input.decodeSequentially()) {
                sessionId = input.decodeStringElement(descriptor, 0);
                sessionToken = input.decodeStringElement(descriptor, 1);
                seenFields = 3;
            } else {
                sessionId = null;
                sessionToken = null;
                seenFields = 0;
                boolean reading = true;
                // Keyed path: each index read sets its own bit, a repeated key overwrites the
                // earlier string, and -1 ends the loop.
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        sessionId = input.decodeStringElement(descriptor, 0);
                        seenFields |= 1;
                    } else if (index == 1) {
                        sessionToken = input.decodeStringElement(descriptor, 1);
                        seenFields |= 2;
                    } else {
                        // Any index other than -1, 0 or 1 aborts decoding here.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(descriptor);
            // Example: only "sessionToken" present gives seenFields 2; 2 & 1 is 0, so the
            // constructor throws for "sessionId" before it looks at the token.
            return new EntityTokbox(seenFields, sessionId, sessionToken, null);
        }

        @Override
        @NotNull
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(@NotNull Encoder encoder, @NotNull EntityTokbox value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Written in index order, id then token, which is the order the sequential decode path
            // expects.
            output.encodeStringElement(descriptor, 0, value.getSessionId());
            output.encodeStringElement(descriptor, 1, value.getSessionToken());
            output.endStructure(descriptor);
        }

        @Override
        @NotNull
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(@NotNull DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final KSerializer<EntityTokbox> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @NotNull
    public final String getSessionId() {
        return this.sessionId;
    }

    @NotNull
    public final String getSessionToken() {
        return this.sessionToken;
    }

    @Override
    public boolean equals(@Nullable Object output) {
        if (this == output) {
            return true;
        }
        if (!(output instanceof EntityTokbox)) {
            return false;
        }
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.sessionId, ((EntityTokbox) output).sessionId)) {
            return false;
        }
        return !Intrinsics.areEqual(this.sessionToken, ((EntityTokbox) output).sessionToken) ? false : true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with the usual multiplier of 31, so swapping id and token
        // generally changes the result; for string hashes h1 and h2 the value is 31*h1 + h2,
        // wrapping on int overflow.
        return this.sessionId.hashCode() * 31 + this.sessionToken.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "EntityTokbox(sessionId=" + this.sessionId + ", sessionToken=" + this.sessionToken + ')';
    }

    // Used by the serializer; seenFields has one bit per decoded property.
    public EntityTokbox(int seenFields, @Nullable String sessionId, @Nullable String sessionToken,
            @Nullable SerializationConstructorMarker serializationConstructorMarker) {
        // Each field is assigned only after its own bit passes, and the token check comes second,
        // so the exception names the first missing element in index order.
        if ((seenFields & 1) == 0) {
            throw new MissingFieldException("sessionId");
        }
        this.sessionId = sessionId;
        if ((seenFields & 2) == 0) {
            throw new MissingFieldException("sessionToken");
        }
        this.sessionToken = sessionToken;
    }
}
