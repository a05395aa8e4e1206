/*
 * Holds a token and an optional SAML token id for a request and converts them through the nested
 * $serializer. Both elements are registered as required, so decoding fails with a missing-field
 * exception unless the input names both, although samlTokenId may carry an explicit null. Encoding
 * always writes both elements. It writes null for samlTokenId when that is unset, as after the
 * one-argument constructor.
 */
package com.lorvotix.seltarix.authorization.rest.request;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import app.core.Checks;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

@Serializable
@Instrumented
public final class RequestCheckToken {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Element index 1, decoded with a nullable String serializer, so it may be null.
     */
    public final String samlTokenId;

    /**
     * Element index 0, decoded with decodeStringElement as a non-null String.
     */
    public final String token;

    @Instrumented
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    // Both elements are required; seenMask must have bits 0 and 1 set.
    public RequestCheckToken(int seenMask, String token, String samlTokenId) {
        // Example: input with only token gives seenMask 1, and 1 & 3 = 1 is not 3. The
        // missing-field exception is then raised, reporting the element whose bit is clear.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            // throwMissingFieldException does not return. This throw only tells the compiler that
            // control ends here, so the final fields need no assignment on this path.
            throw null;
        }
        this.token = token;
        this.samlTokenId = samlTokenId;
    }

    /**
     * Builds a request in code with samlTokenId left null; the serializer still writes that null
     * explicitly.
     */
    public RequestCheckToken(String token) {
        this.token = token;
        this.samlTokenId = null;
    }
    @Instrumented
    public static final class $serializer implements GeneratedSerializer {

        @NotNull
        public static final $serializer INSTANCE;

        @NotNull
        private static final SerialDescriptor descriptor;

        public static final int $stable;

        @Override
        @NotNull
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor classSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lorvotix.seltarix.authorization.rest.request.RequestCheckToken", serializer, 2);
            // false marks the element as required; the seenMask check in the constructor enforces
            // this.
            classSerialDescriptor.addElement("token", false);
            classSerialDescriptor.addElement("samlTokenId", false);
            descriptor = classSerialDescriptor;
            $stable = 8;
        }


        @Override
        @NotNull
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        @NotNull
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Index order: a non-null String for token, a nullable String for samlTokenId.
            return new KSerializer[]{stringSerializer, Checks.nullable(stringSerializer)};
        }

        @Override
        @NotNull
        public final RequestCheckToken deserialize(@NotNull Decoder decoder) {
            Checks.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder structure = decoder.beginStructure(serialDescriptor);
            boolean reading = true;
            String token = null;
            String samlTokenId = null;
            int seenMask = 0;
            while (reading) {
                // -1 ends the loop, 0 and 1 fill token and samlTokenId, and any other index raises
                // UnknownFieldException.
                int index = structure.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    token = structure.decodeStringElement(serialDescriptor, 0);
                    seenMask |= 1;
                } else if (index == 1) {
                    samlTokenId = structure.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, samlTokenId);
                    seenMask |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            structure.endStructure(serialDescriptor);
            // Arguments go token first, then samlTokenId; the constructor checks both bits before
            // storing them.
            return new RequestCheckToken(seenMask, token, samlTokenId);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (RequestCheckToken) obj);
        }

        public final void serialize(@NotNull Encoder encoder, @NotNull RequestCheckToken requestCheckToken) {
            Checks.checkNotNullParameter(encoder, "encoder");
            Checks.checkNotNullParameter(requestCheckToken, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder structure = encoder.beginStructure(serialDescriptor);
            // The structure encoder is cast to CompositeEncoder; any other implementation
            // fails here with ClassCastException.
            CompositeEncoder baseEncoder = structure;
            // There is no shouldEncodeElementDefault test here: required elements are written
            // every time, token first and then samlTokenId.
            baseEncoder.encodeStringElement(serialDescriptor, 0, requestCheckToken.token);
            baseEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, requestCheckToken.samlTokenId);
            structure.endStructure(serialDescriptor);
        }
    }
}
